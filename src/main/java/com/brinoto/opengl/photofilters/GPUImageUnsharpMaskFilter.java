/*
 * Runs a Gaussian blur and then a two-input mask pass as one group. The mask pass takes the
 * blurred image as its first input and the setSharpBitmap bitmap as its second. Both passes read
 * sharpnessFactor from the outer filter.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageTwoInputFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Sharpens by an unsharp mask: the image is blurred, and the sharp image (the second input, set
 * with setSharpBitmap) is pushed away from the blur by the sharpness factor.
 */
public class GPUImageUnsharpMaskFilter extends GPUImageFilterGroup {
    private final GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    private final GPUImageTwoInputFilter maskFilter = new GPUImageTwoInputFilter(
            ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_UNSHARP_MASK_FRAGMENT_SHADER)) {
        private int sharpnessLocation;

        @Override
        public void onInit() {
            super.onInit();
            sharpnessLocation = android.opengl.GLES20.glGetUniformLocation(getProgram(), "sharpness");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            setFloat(sharpnessLocation, sharpnessFactor);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            // The uniform is set again on every draw, so a later setSharpnessFactor call applies
            // from the next frame.
            android.opengl.GLES20.glUniform1f(sharpnessLocation, sharpnessFactor);
        }
    };
    /**
     * The mask pass reads this only at init and draw time, so the 1.0 default is already in place
     * then, even though the field is declared after maskFilter.
     */
    private float sharpnessFactor = 1.0f;

    public GPUImageUnsharpMaskFilter() {
        // The blur is added first because the mask pass needs the blurred output as its input.
        addFilter(blurFilter);
        addFilter(maskFilter);
    }

    public void setBlurRadius(int blurRadius) {
        blurFilter.setBlurSize(blurRadius);
    }

    public void setSharpnessFactor(float sharpnessFactor) {
        this.sharpnessFactor = sharpnessFactor;
    }

    public void setSharpBitmap(Bitmap bitmap) {
        maskFilter.setBitmap(bitmap);
    }
}

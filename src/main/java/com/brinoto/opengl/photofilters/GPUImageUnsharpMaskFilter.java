package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Sharpens by an unsharp mask: the image is blurred, and the sharp image (the second input, set
 * with setSharpBitmap) is pushed away from the blur by the sharpness factor.
 */
public class GPUImageUnsharpMaskFilter extends GPUImageFilterGroup {
    private static final String UNSHARP_MASK_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform highp float sharpness;\n"
            + "void main() {\n"
            + "  lowp vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec4 sharp = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "  gl_FragColor = vec4(sharp.rgb + (sharp.rgb - blurred.rgb) * sharpness, sharp.a);\n"
            + "}";

    private final GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    private final GPUImageTwoInputFilter maskFilter = new GPUImageTwoInputFilter(UNSHARP_MASK_FRAGMENT_SHADER) {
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
    };
    private float sharpnessFactor = 1.0f;

    public GPUImageUnsharpMaskFilter() {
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

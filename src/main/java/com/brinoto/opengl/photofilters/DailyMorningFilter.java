/*
 * Builds five steps from the given bitmap's size: a multiply blend against an opaque solid fill of
 * (252, 243, 214), saturation 0.7, gamma 0.85, a red tone curve and contrast 1.2, added in that
 * order. Only the bitmap's width and height are read.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.brinoto.opengl.GPUImageTwoInputFilter;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;

public class DailyMorningFilter extends GPUImageFilterGroup {
    public DailyMorningFilter(final Bitmap bitmap){
        GPUImageTwoInputFilter multplyFilter = new GPUImageMultiplyBlendFilter();

        Bitmap gradient = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(gradient);
        // Alpha 255 fills every pixel with the same opaque colour, so the blend input is uniform.
        canvas.drawARGB(255, 252, 243, 214);
        canvas.drawBitmap(gradient, 0, 0, null);
        multplyFilter.setBitmap(gradient);

        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        saturation.setSaturation(0.7f);

        GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter();
        gammaFilter.setGamma(0.85f);

        GPUImageToneCurveFilter addCurveFilter = new GPUImageToneCurveFilter();
        // Red alone gets a straight curve from 0.1 to 1, lifting red shadows; input 0.5 maps to
        // 0.55.
        addCurveFilter.setRedControlPoints(new PointF[]{
                new PointF(0f,0.1f),
                new PointF(1f,1f),
        });

        CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter();
        contrastFilter.setContrast(1.2f);


        addFilter(multplyFilter);
        addFilter(saturation);
        addFilter(gammaFilter);
        addFilter(addCurveFilter);
        addFilter(contrastFilter);
    }
}

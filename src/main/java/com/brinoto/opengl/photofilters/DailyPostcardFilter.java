/*
 * Builds the same zero-saturation, soft-light and tone-curve chain as BnwFilter's VINTAGE mode,
 * then adds contrast at 1.25 as a fourth step. The soft-light input takes its size from the given
 * bitmap rather than from the application's current bitmap, so this class does not read
 * GLApplication.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.brinoto.opengl.GPUImageTwoInputFilter;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;

public class DailyPostcardFilter extends  GPUImageFilterGroup{

    public DailyPostcardFilter(final Bitmap bitmap) {

        // Saturation Filter
        GPUImageSaturationFilter filter = new GPUImageSaturationFilter(0.0f);


        // Soft Light Filter
        GPUImageTwoInputFilter filterCustom = new GPUImageSoftLightBlendFilter();
        Bitmap gradient = Bitmap.createBitmap(bitmap.getWidth(),
                                            bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gradient);
        // Alpha 76 of 255 is about 30 percent opacity, in a single colour that fills the whole
        // bitmap.
        canvas.drawARGB(76,178, 122, 89);
        canvas.drawBitmap(gradient, 0, 0, null);
        filterCustom.setBitmap(gradient);


        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        // Black lifts to 0.15 and white drops to 0.9, flattening both ends of the range.
        curveFilter.setRgbCompositeControlPoints(new PointF[]{
                new PointF(0.0f, 0.15f),
                new PointF(70 / 255.0f, 80 / 255.0f),
                new PointF(170 / 255.0f, 190 / 255.0f),
                new PointF(1.0f, 0.9f),
        });

        // Contrast Filter
        CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter(1.2f + .05f);

        addFilter(filter);
        addFilter(filterCustom);
        addFilter(curveFilter);
        addFilter(contrastFilter);
    }
}

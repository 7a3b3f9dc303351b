/*
 * Builds four steps in order: a blue tone curve, a multiply blend against a solid colour bitmap,
 * an RGB tone curve, then a vignette centred at (0.5, 0.5). The given bitmap is read only for its
 * width and height, and each construction allocates a new ARGB_8888 bitmap of that size.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.brinoto.opengl.GPUImageTwoInputFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;

public class DailyMemoryFilter extends GPUImageFilterGroup {
    public DailyMemoryFilter(final Bitmap bitmap){
        // Tone Curve Filter
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();

        // Only blue is lifted: black maps to 50/255 ≈ 0.2 and white stays at 1, giving a straight
        // line between them.
        curveFilter.setBlueControlPoints(new PointF[]{
                new PointF(0f, 50/255f),
                new PointF(255/255f,255/255f),
        });

        // Multiply Filter with Bitmap
        // 246 221 173

        GPUImageTwoInputFilter multplyFilter = new GPUImageMultiplyBlendFilter();

        Bitmap gradient = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(gradient);
        // Alpha 255 makes the fill fully opaque, so every pixel of the blend input has the same
        // colour.
        canvas.drawARGB(255, 246, 221, 173);
        canvas.drawBitmap(gradient, 0, 0, null);
        multplyFilter.setBitmap(gradient);

        // Tone Curve Filter
        GPUImageToneCurveFilter addCurveFilter = new GPUImageToneCurveFilter();
        // Black rises to 35/255 ≈ 0.14 and 170/255 ≈ 0.67 rises to 210/255 ≈ 0.82.
        addCurveFilter.setRgbCompositeControlPoints(new PointF[]{
                new PointF(0f, 35/255f),
                new PointF(70/255f,80/255f),
                new PointF(170/255f,210/255f),
                new PointF(1f, 1f),
        });

        // Vignette Filter
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
        vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));

        addFilter(curveFilter);
        addFilter(multplyFilter);
        addFilter(addCurveFilter);
        addFilter(vignetteFilter);
    }
}

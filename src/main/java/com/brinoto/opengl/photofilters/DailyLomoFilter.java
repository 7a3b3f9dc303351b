/*
 * Builds a tone curve followed by a vignette. The curve carries a composite RGB curve plus
 * separate red, green and blue curves, each pinned at (0,0) and (1,1), so black and white stay
 * fixed while only the middle points bend.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.PointF;

import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;

public class DailyLomoFilter  extends GPUImageFilterGroup {
    public DailyLomoFilter(){
        // Tone Curve Filter
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        // Composite S shape: 46/255 ≈ 0.18 drops to 40/255 ≈ 0.16, while 95/255 ≈ 0.37 rises to
        // 105/255 ≈ 0.41.
        curveFilter.setRgbCompositeControlPoints(new PointF[]{
                new PointF(0f, 0f),
                new PointF(46/255f,40/255f),
                new PointF(95/255f,105/255f),
                new PointF(200/255f,205/255f),
                new PointF(255/255f,255/255f),
        });

        curveFilter.setRedControlPoints(new PointF[]{
                new PointF(0f, 0f),
                new PointF(63/255f,46/255f),
                new PointF(190/255f,210/255f),
                new PointF(255/255f,255/255f),

        });

        curveFilter.setGreenControlPoints(new PointF[]{
                new PointF(0f, 0f),
                new PointF(70/255f,60/255f),
                new PointF(190/255f,205/255f),
                new PointF(255/255f,255/255f),
        });

        // Blue runs opposite to red and green: shadows at 60/255 are lifted to 70/255 and
        // highlights at 190/255 are pulled down to 170/255.
        curveFilter.setBlueControlPoints(new PointF[]{
                new PointF(0f, 0f),
                new PointF(60/255f,70/255f),
                new PointF(190/255f,170/255f),
                new PointF(255/255f,255/255f),
        });


        // Vignette Filter
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
        vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
        vignetteFilter.setVignetteStart(0.5f);
        vignetteFilter.setVignetteEnd(0.75f);


        addFilter(curveFilter);
        addFilter(vignetteFilter);
    }
}

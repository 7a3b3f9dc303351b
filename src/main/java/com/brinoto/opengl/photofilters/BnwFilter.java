/*
 * Builds a filter group for one of eight looks picked by Mode. Every mode adds a saturation filter
 * at 0.0 first, then up to two more filters for that mode. DRAMA, VENUS and MARS also pass that
 * filter to GpuUtility to get a rendered Bitmap that a later filter takes as its extra input. The
 * current bitmap from GLApplication is read before the switch, so every mode, NORMAL included,
 * needs one to be set.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.brinoto.application.GLApplication;
import com.brinoto.opengl.GPUImageTwoInputFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageLevelsFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;

public class BnwFilter extends GPUImageFilterGroup {

    public enum Mode {
        NORMAL,
        DRAMA,
        NOIR,
        VINTAGE,
        WASH,
        VENUS,
        MARS,
        POP
    }

    /**
     * A null mode throws NullPointerException at the switch.
     */
    public BnwFilter(final Mode mFilterMode) {
        GPUImageSaturationFilter filter = new GPUImageSaturationFilter(0.0f);
        float scaledVal = 20.0f;
        Bitmap bmpOrg = GLApplication.getInstance().getCurrentBitmap();
        // Example: a 4000 x 3000 image gives 2000000 / 12000000 ≈ 0.167, square root ≈ 0.408,
        // radius ≈ 48.99, which DRAMA truncates to 48; a 1000 x 2000 image gives exactly 20.
        float constant = 1000000f;
        // Blur radius scales with the image size relative to a 2 megapixel reference
        float radius = scaledVal / (float) Math.sqrt(2.0 * constant / (float) (bmpOrg.getWidth() * bmpOrg.getHeight()));

        switch (mFilterMode) {
            case NORMAL -> {
                addFilter(filter);
            }
            case DRAMA -> {
                GPUImageFilterGroup imageFilterGroup = new GPUImageFilterGroup();
                // The sharp bitmap is the current bitmap rendered through the same zero-saturation
                // filter that is added first.
                Bitmap flower = GpuUtility.getInstance().getBitmapWithFilterApplied(filter, GLApplication.getInstance().getCurrentBitmap());
                GPUImageUnsharpMaskFilter optionsFilter = new GPUImageUnsharpMaskFilter();
                optionsFilter.setBlurRadius((int) radius);
                optionsFilter.setSharpnessFactor(1.5f);
                optionsFilter.setSharpBitmap(flower);
                addFilter(filter);
                addFilter(optionsFilter);
            }
            case NOIR -> {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.2f, 1.0f, 0.85f);

                GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
                vignette.setVignetteCenter(new PointF(0.5f, 0.5f));

                addFilter(filter);
                addFilter(levels);
                addFilter(vignette);
            }
            case VINTAGE -> {
                GPUImageTwoInputFilter filterCustom = new GPUImageSoftLightBlendFilter();
                bmpOrg = GLApplication.getInstance().getCurrentBitmap();
                Bitmap gradient = Bitmap.createBitmap(
                        bmpOrg.getWidth(), bmpOrg.getHeight(), Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(gradient);
                // One colour at alpha 76 of 255, about 30 percent opacity, covers the whole bitmap
                // that becomes the soft-light blend's second input.
                canvas.drawARGB(76, 178, 122, 89);
                canvas.drawBitmap(gradient, 0, 0, null);
                filterCustom.setBitmap(gradient);

                GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
                // Control points map input to output on a 0-1 scale: black lifts to 0.15, white
                // drops to 0.9, 70/255 ≈ 0.27 rises to 80/255 ≈ 0.31 and 170/255 ≈ 0.67 rises to
                // 190/255 ≈ 0.75.
                curveFilter.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.15f),
                        new PointF(70 / 255.0f, 80 / 255.0f),
                        new PointF(170 / 255.0f, 190 / 255.0f),
                        new PointF(1.0f, 0.9f),
                });

                addFilter(filter);
                addFilter(filterCustom);
                addFilter(curveFilter);
            }
            case WASH -> {
                GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
                // A straight line from 0.15 to 0.85 squeezes the range into 70 percent of its
                // width; input 0.5 stays 0.5.
                curveFilter.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.15f),
                        new PointF(1.0f, 0.85f),
                });

                addFilter(filter);
                addFilter(curveFilter);
            }

            case VENUS -> {
                // Same desaturated copy as DRAMA, used as the screen blend's second input; MARS
                // below feeds it to an overlay blend.
                Bitmap flower = GpuUtility.getInstance().getBitmapWithFilterApplied(filter, GLApplication.getInstance().getCurrentBitmap());

                GPUImageTwoInputFilter scrnBlendfilter = new GPUImageScreenBlendFilter();
                scrnBlendfilter.setBitmap(flower);

                addFilter(filter);
                addFilter(scrnBlendfilter);
            }

            case MARS -> {
                Bitmap flower = GpuUtility.getInstance().getBitmapWithFilterApplied(filter, GLApplication.getInstance().getCurrentBitmap());

                GPUImageTwoInputFilter overlayBlendfilter = new GPUImageOverlayBlendFilter();
                overlayBlendfilter.setBitmap(flower);

                addFilter(filter);
                addFilter(overlayBlendfilter);
            }

            case POP -> {
                CustomGPUImageContrastFilter customContrastFilter = new CustomGPUImageContrastFilter();
                customContrastFilter.setContrast(1.2f);
                addFilter(filter);
                addFilter(customContrastFilter);
            }
        }
    }
}

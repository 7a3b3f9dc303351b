/*
 * Builds a sharpening group sized to the given bitmap: an unsharp mask whose blur radius grows
 * with the bitmap's pixel count and which takes that same bitmap as its sharp image, followed by
 * saturation raised to 1.15. The bitmap must be non-null because its size is read during
 * construction.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;

import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;

import java.util.List;

public class DailyClarityFilter extends GPUImageFilterGroup {

    protected List<GPUImageFilter> mFilters;
    private float mClarityLevel = 1;


    public DailyClarityFilter(final Bitmap bitmap) {
        float scaledVal = 20.0f;
        float constant = 2000000f;
        // Example: 1000 x 2000 pixels gives radius 20; 4000 x 3000 gives 20 / sqrt(0.167) ≈ 48.99,
        // which the int cast below truncates to 48.
        Bitmap bmpOrg = bitmap;
        // Blur radius scales with the image size relative to a 2 megapixel reference
        float radius = scaledVal / (float) Math.sqrt(constant / (float) (bmpOrg.getWidth() * bmpOrg.getHeight()));

        // Contrast Filter
        CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter();
        contrastFilter.setContrast(1.2f);

        // Sharp Filter
        GPUImageUnsharpMaskFilter optionsFilter = new GPUImageUnsharpMaskFilter();
        optionsFilter.setBlurRadius((int) radius);
        optionsFilter.setSharpnessFactor(1.4f);
        optionsFilter.setSharpBitmap(bitmap);

        // Saturation Filter
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(1.15f);

        // Add filters to pipeline
        addFilter(optionsFilter);
        addFilter(saturationFilter);
    }

    public void setClarityLevel(float mClarityLevel) {
        this.mClarityLevel = mClarityLevel;
    }
}

/*
 * Adds contrast at 1.2 + 0.05 = 1.25 first, then saturation at 0.3; the group holds just these two
 * filters.
 */
package com.brinoto.opengl.photofilters;

import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;

public class DailyBleachFilter extends GPUImageFilterGroup {
    public DailyBleachFilter() {
        CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter(1.2f+.05f);
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(0.3f);

        addFilter(contrastFilter);
        addFilter(saturationFilter);
    }
}

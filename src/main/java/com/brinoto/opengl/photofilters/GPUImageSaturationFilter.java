/*
 * Builds the library saturation filter, with its default or the given saturation, and then hands
 * it to withShader with the saturation shader constant.
 */
package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's saturation filter (0 gray, 1 unchanged), drawn with the project's saturation shader.
 */
public class GPUImageSaturationFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter {

    public GPUImageSaturationFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_SATURATION_FRAGMENT_SHADER);
    }

    public GPUImageSaturationFilter(float saturation) {
        // A value of 0.5, for example, goes to the library constructor before the shader call.
        super(saturation);
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_SATURATION_FRAGMENT_SHADER);
    }
}

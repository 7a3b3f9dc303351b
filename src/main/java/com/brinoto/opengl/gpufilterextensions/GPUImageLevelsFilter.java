package com.brinoto.opengl.gpufilterextensions;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's levels filter (input black, gamma and white point per channel), drawn with the
 * project's levels shader.
 */
public class GPUImageLevelsFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter {

    public GPUImageLevelsFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_LEVELS_FRAGMET_SHADER);
    }
}

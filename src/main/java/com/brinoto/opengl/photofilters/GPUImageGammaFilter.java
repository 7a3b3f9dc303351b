/*
 * Both constructors build the library gamma filter, one with its default gamma and one with the
 * given value, then pass it to withShader.
 */
package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's gamma filter, drawn with the project's gamma shader.
 */
public class GPUImageGammaFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter {

    public GPUImageGammaFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_GAMMA_FRAGMENT_SHADER);
    }

    public GPUImageGammaFilter(float gamma) {
        // The gamma value goes to the library constructor first, so withShader acts on a fully
        // built filter.
        super(gamma);
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_GAMMA_FRAGMENT_SHADER);
    }
}

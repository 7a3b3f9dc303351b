package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's vignette filter (darkens from the start to the end distance round the centre), drawn
 * with the project's vignette shader.
 */
public class GPUImageVignetteFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter {

    public GPUImageVignetteFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_VIGNETTING_FRAGMENT_SHADER);
    }
}

package com.brinoto.opengl.gpufilterextensions;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * The photo filters' contrast step: the library's contrast filter (1.0 leaves the image as it is),
 * drawn with the project's contrast shader.
 */
public class CustomGPUImageContrastFilter extends GPUImageContrastFilter {

    public CustomGPUImageContrastFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_CUSTOM_CONTRAST_FRAGMENT_SHADER);
    }

    public CustomGPUImageContrastFilter(float contrast) {
        super(contrast);
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_CUSTOM_CONTRAST_FRAGMENT_SHADER);
    }
}

package com.brinoto.opengl.gpufilterextensions;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * The photo filters' contrast step: the library's contrast filter, 1.0 (unchanged) by default.
 */
public class CustomGPUImageContrastFilter extends GPUImageContrastFilter {

    public CustomGPUImageContrastFilter() {
        super();
    }

    public CustomGPUImageContrastFilter(float contrast) {
        super(contrast);
    }
}

package com.brinoto.opengl.gpufilterextensions;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's tone curve filter (a curve through control points for the composite and for each
 * channel), drawn with the project's tone curve shader.
 */
public class GPUImageToneCurveFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter {

    public GPUImageToneCurveFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_TONE_CURVE_FRAGMENT_SHADER);
    }
}

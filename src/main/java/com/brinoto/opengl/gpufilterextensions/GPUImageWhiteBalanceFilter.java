package com.brinoto.opengl.gpufilterextensions;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's white balance filter (temperature in kelvin and tint), drawn with the project's white
 * balance shader.
 */
public class GPUImageWhiteBalanceFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter {

    public GPUImageWhiteBalanceFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_WHITE_BALANCE_FRAGMENT_SHADER);
    }

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        super(temperature, tint);
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_WHITE_BALANCE_FRAGMENT_SHADER);
    }
}

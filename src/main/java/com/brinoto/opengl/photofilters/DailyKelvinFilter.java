/*
 * Builds a saturation filter followed by a white-balance filter, with both settings taken from
 * Mode: WARM uses saturation 1.5 and temperature 6500, COLD uses 0.8 and 4500.
 */
package com.brinoto.opengl.photofilters;

import com.brinoto.opengl.gpufilterextensions.GPUImageWhiteBalanceFilter;

public class DailyKelvinFilter extends GPUImageFilterGroup {

    public enum Mode {
        WARM,
        COLD
    }

    public DailyKelvinFilter(final Mode mode) {

        GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
        GPUImageWhiteBalanceFilter chkWhiteBalanceFilter = new GPUImageWhiteBalanceFilter();

        // Each enum value sets both filters before they are added; a null mode throws
        // NullPointerException here.
        switch (mode) {
            case WARM -> {
                filter.setSaturation(1.5f);
                chkWhiteBalanceFilter.setTemperature(6500);
            }
            case COLD -> {
                filter.setSaturation(0.8f);
                chkWhiteBalanceFilter.setTemperature(4500);
            }
        }

        addFilter(filter);
        addFilter(chkWhiteBalanceFilter);
    }
}

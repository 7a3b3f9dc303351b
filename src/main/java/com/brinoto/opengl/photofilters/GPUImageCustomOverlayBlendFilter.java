package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

/**
 * An overlay blend of a texture (setBitmap) over the image, at an opacity from 0 to 1.
 */
public class GPUImageCustomOverlayBlendFilter extends GPUImageMixBlendFilter {
    public GPUImageCustomOverlayBlendFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_CUSTOM_OVERLAY_BLEND_FRAGMENT_SHADER),
                1.0f);
    }

    public void setOpacity(float opacity) {
        setMix(opacity);
    }
}

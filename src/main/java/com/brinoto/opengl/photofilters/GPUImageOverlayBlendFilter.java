package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageTwoInputFilter;

/**
 * An overlay blend of the image with the second input (setBitmap), by the project's shader.
 */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageOverlayBlendFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_OVERLAY_BLEND_FRAGMENT_SHADER));
    }
}

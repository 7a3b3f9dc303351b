package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageTwoInputFilter;

/**
 * A soft light blend of the image with the second input (setBitmap), by the project's shader.
 */
public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageSoftLightBlendFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_SOFT_LIGHT_BLEND_FRAGMENT_SHADER));
    }
}

package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageTwoInputFilter;

/**
 * A screen blend of the image with the second input (setBitmap), by the project's shader.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageScreenBlendFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_SCREEN_BLEND_FRAGMENT_SHADER));
    }
}

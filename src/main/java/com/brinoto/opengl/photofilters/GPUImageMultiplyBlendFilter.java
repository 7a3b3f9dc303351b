package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageTwoInputFilter;

/**
 * A multiply blend of the image with the second input (setBitmap), by the project's shader.
 */
public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageMultiplyBlendFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_MULTIPLY_BLEND_FRAGMENT_SHADER));
    }
}

/*
 * Creates a texture blend filter whose shader is string 30 from ImagixAiStrings, passed to
 * GPUImageNormalTextureBlendFilter.
 */
package com.brinoto.opengl.blendfilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.gpufilterextensions.GPUImageNormalTextureBlendFilter;

public class GPUImageLightenTextureBlendFilter extends GPUImageNormalTextureBlendFilter {
    public GPUImageLightenTextureBlendFilter() {
        super(ImagixAiStrings.getShaderString(30));
    }
}

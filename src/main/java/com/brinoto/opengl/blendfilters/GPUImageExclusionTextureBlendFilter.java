/*
 * Creates a texture blend filter whose shader is string 39 from ImagixAiStrings, passed to
 * GPUImageNormalTextureBlendFilter.
 */
package com.brinoto.opengl.blendfilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.gpufilterextensions.GPUImageNormalTextureBlendFilter;

public class GPUImageExclusionTextureBlendFilter extends GPUImageNormalTextureBlendFilter {
    public GPUImageExclusionTextureBlendFilter() {
        super(ImagixAiStrings.getShaderString(39));
    }
}

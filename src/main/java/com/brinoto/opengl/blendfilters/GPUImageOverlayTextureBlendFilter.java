/*
 * Creates a texture blend filter whose shader is string 11 from ImagixAiStrings, passed to
 * GPUImageNormalTextureBlendFilter.
 */
package com.brinoto.opengl.blendfilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.gpufilterextensions.GPUImageNormalTextureBlendFilter;

public class GPUImageOverlayTextureBlendFilter extends GPUImageNormalTextureBlendFilter {
    public GPUImageOverlayTextureBlendFilter() {
        super(ImagixAiStrings.getShaderString(11));
    }
}

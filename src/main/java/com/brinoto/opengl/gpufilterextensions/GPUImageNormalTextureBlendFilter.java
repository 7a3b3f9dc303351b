package com.brinoto.opengl.gpufilterextensions;

import com.brinoto.opengl.GPUImageTwoInputFilter;

/**
 * A blend of the image with a texture (the second input, set with setBitmap) by the fragment
 * shader each blend mode gives.
 */
public class GPUImageNormalTextureBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageNormalTextureBlendFilter(String fragmentShader) {
        super(fragmentShader);
    }
}

package com.brinoto.opengl;

import com.brinoto.ImagixAiStrings;

/**
 * GPUImage's two-input filter, with a hook for the multi-input filters to drop the bitmaps they
 * keep from their last frame. Given a fragment shader alone, it draws with the project's two-input
 * vertex shader.
 */
public class GPUImageTwoInputFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter {

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_TWO_INPUT_VERTEX_SHADER), fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /** Drops the bitmap kept from the last frame; a filter with none keeps nothing. */
    public void resetLastBitmap() {
    }
}

package com.brinoto.opengl.photofilters;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * GPUImage's filter group, with a switch that draws the group at its own output size: the
 * viewport is reset to the output size before the passes, so a zoomed or shifted viewport set
 * by a renderer does not scale the group's framebuffers.
 */
public class GPUImageFilterGroup extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup {
    private boolean rescale;

    public void enableRescale() {
        rescale = true;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (rescale) {
            GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}

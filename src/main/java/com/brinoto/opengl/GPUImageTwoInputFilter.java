package com.brinoto.opengl;

/**
 * GPUImage's two-input filter, with a hook for the multi-input filters to drop the bitmaps they
 * keep from their last frame.
 */
public class GPUImageTwoInputFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter {

    public GPUImageTwoInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /** Drops the bitmap kept from the last frame; a filter with none keeps nothing. */
    public void resetLastBitmap() {
    }
}

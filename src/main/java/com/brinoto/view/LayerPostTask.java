/*
 * Runs on the overlay's handler after a video layer is generated, asking the group filter to
 * reinitialise the sky layer with SkyLayerInitTask, then requesting a render.
 */
package com.brinoto.view;

import com.brinoto.opengl.video.GPUImageOverlayFilter;

class LayerPostTask implements Runnable {
    final GPUImageOverlayFilter.VideoLayer videoLayer;
    final RippleOverlayLayerListener listener;

    @Override
    public void run() {
        listener.overlayView.videoLayerGroupFilter.reinitSkyLayer(new SkyLayerInitTask(this));

        listener.overlayView.mGPUImageView.requestRender();
    }

    LayerPostTask(RippleOverlayLayerListener listener, GPUImageOverlayFilter.VideoLayer videoLayer) {
        this.listener = listener;
        this.videoLayer = videoLayer;
    }
}

/*
 * Carries the selection indices and sky metadata for a layer being generated; when the overlay
 * filter reports the layer, it is passed to the overlay's handler as a LayerPostTask, whose later
 * steps read these fields to configure it.
 */
package com.brinoto.view;

import com.brinoto.models.Post;
import com.brinoto.opengl.video.GPUImageOverlayFilter;

class RippleOverlayLayerListener implements GPUImageOverlayFilter.LayerGeneratedListener {
    final RippleOverlayView overlayView;
    final int selectedIndex;
    final int selectedGroupIndex;
    final Post.SKY metadata;

    @Override
    public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer videoLayer) {
        overlayView.mHandler.post(new LayerPostTask(this,videoLayer));
    }

    RippleOverlayLayerListener(RippleOverlayView overlayView, int selectedIndex, int selectedGroupIndex, Post.SKY metadata) {
        this.overlayView = overlayView;
        this.selectedIndex = selectedIndex;
        this.selectedGroupIndex = selectedGroupIndex;
        this.metadata = metadata;
    }
}

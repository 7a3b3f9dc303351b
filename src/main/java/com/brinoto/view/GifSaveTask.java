/*
 * Runnable that starts a GIF export through the shared AnimationController, using the ripple
 * instance's bitmap, mask and motion filter together with the overlay's video layer group filter.
 * Progress and completion arrive at a GifSaveCallback that holds this task, so later steps reach
 * the overlay and video view through it.
 */
package com.brinoto.view;

import com.brinoto.managers.AnimationController;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.opengl.video.VideoGPUImageView;

class GifSaveTask implements Runnable {
    final RippleOverlayView overlayView;
    final RipplePointsManager.RippleInstance rippleInstance;
    final VideoGPUImageView videoGPUImageView;
    final int gifQuality;
    final int duration;

    @Override
    public void run() {
        // Recording mode and frame count are set on the controller before the save starts, so the
        // export runs with them.
        AnimationController.getInstance().enableRecordingMode(true);
        AnimationController.getInstance().setFrameCount(this.overlayView.mActualFrameCount);
        // The cast to long comes before multiplying by 1000, so the product cannot overflow int; a
        // duration of 5 is passed as 5000.
        AnimationController.getInstance().startSaveGif(this.rippleInstance.getBitmap(), this.rippleInstance.getMaskMat(), this.videoGPUImageView, this.rippleInstance.getOpenCVMotionFilter(), this.gifQuality, ((long) this.duration) * 1000, new GifSaveCallback(this), this.overlayView.videoLayerGroupFilter);
    }

    GifSaveTask(RippleOverlayView overlayView, RipplePointsManager.RippleInstance rippleInstance, VideoGPUImageView videoGPUImageView, int gifQuality, int duration) {
        this.overlayView = overlayView;
        this.rippleInstance = rippleInstance;
        this.videoGPUImageView = videoGPUImageView;
        this.gifQuality = gifQuality;
        this.duration = duration;
    }
}

/*
 * Runs on the overlay's handler after a sky layer is set up, updating the seek bar and, when a sky
 * mask bitmap exists, scaling it to the overlay bitmap's size and applying it to the mask view and
 * filter before refreshing the layer.
 */
package com.brinoto.view;

import android.graphics.Bitmap;

class SkyLayerPostTask implements Runnable {
    final SkyLayerInitTask initTask;

    @Override
    public void run() {
        this.initTask.task.listener.overlayView.showHideSeekBar();
        // Without a sky mask, only the seek bar changes and this task leaves the dialog shown.
        if(this.initTask.task.listener.overlayView.mSkyMaskBitmap != null){
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.initTask.task.listener.overlayView.mSkyMaskBitmap,this.initTask.task.listener.overlayView.mBitmap.getWidth(),this.initTask.task.listener.overlayView.mBitmap.getHeight(),true);
            this.initTask.task.listener.overlayView.mContext.hideDialog();
            this.initTask.task.listener.overlayView.mSkyMaskView.updateMaskBitmap(scaledBitmap);
            this.initTask.task.listener.overlayView.getFilter().setSkyMask(scaledBitmap);
            this.initTask.task.listener.overlayView.updateLayer();
        }
    }

    SkyLayerPostTask(SkyLayerInitTask initTask) {
        this.initTask = initTask;
    }
}

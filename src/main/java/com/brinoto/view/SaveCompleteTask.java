/*
 * Runs on the overlay's handler once a GIF is saved: it hides the dialog, stops recording,
 * re-enables exporting and opens SaveShareActivity with the file path.
 */
package com.brinoto.view;

import android.content.Intent;

class SaveCompleteTask implements Runnable {
    final GifSaveCallback callback;
    final String filePath;

    @Override
    public void run() {
        this.callback.task.overlayView.mContext.hideDialog();
        this.callback.task.overlayView.stopRecording(this.callback.task.videoGPUImageView, null);
        // exportDialog can be null, so exporting is only re-enabled when it is present.
        if (this.callback.task.overlayView.exportDialog != null) {
            this.callback.task.overlayView.exportDialog.enableExporting();
        }
        Intent intent = new Intent(this.callback.task.overlayView.mContext, SaveShareActivity.class);
        intent.putExtra("param", this.filePath);
        // WIDTH and HEIGHT carry the ripple instance's bitmap size.
        intent.putExtra("WIDTH", this.callback.task.rippleInstance.getBitmap().getWidth());
        intent.putExtra("HEIGHT", this.callback.task.rippleInstance.getBitmap().getHeight());
        this.callback.task.overlayView.mContext.startActivity(intent);
    }

    SaveCompleteTask(GifSaveCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }
}

/*
 * Receives save events for a GIF export started by GifSaveTask, reporting progress to the
 * overlay's context and, once the file exists, posting completion work to the overlay's handler
 * while the file goes to the media scanner.
 */
package com.brinoto.view;

import com.brinoto.R;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.util.Utils;

class GifSaveCallback implements Interfaces.iFileSavedListener {
    final GifSaveTask task;

    @Override
    public void onFileSaved(String filePath) {
        this.task.overlayView.mHandler.post(new SaveCompleteTask(this, filePath));
        Utils.scanMedia(this.task.overlayView.mContext, filePath, new MediaScanListener(this));
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Values below 100 advance the progress display; 100 or more resets it to the saving label
        // instead of a percentage.
        if (progress < 100) {
            this.task.overlayView.mContext.updateProgress(progress);
            return;
        }
        this.task.overlayView.mContext.resetProgress(this.task.overlayView.mContext.getResources().getString(R.string.string_saving));
    }

    GifSaveCallback(GifSaveTask task) {
        this.task = task;
    }
}

/*
 * Receives the media scanner's completion for a saved GIF; the callback body is empty, so the scan
 * result is ignored.
 */
package com.brinoto.view;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final GifSaveCallback callback;

    MediaScanListener(GifSaveCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}

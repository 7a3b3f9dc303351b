/*
 * Configures a newly generated sky video layer during the group filter's reinitialisation: it
 * attaches the overlay as frame listener, copies selection indices and ids from the metadata,
 * reads the video's duration, creates a player, places the layer's points and blend settings, then
 * posts SkyLayerPostTask to the overlay's handler. A failure after the duration step is printed
 * and ends the setup, so the follow-up task is not posted.
 */
package com.brinoto.view;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.brinoto.application.GLApplication;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.util.Utils;

import org.opencv.core.Point;

import java.io.IOException;

class SkyLayerInitTask implements Runnable {
    final LayerPostTask task;

    @Override
    public void run() {
        this.task.videoLayer.mSurfaceTexture.setOnFrameAvailableListener(this.task.listener.overlayView);
        GPUImageOverlayFilter.VideoLayer videoLayer = this.task.videoLayer;
        videoLayer.mSelectedIndex = this.task.listener.selectedIndex;
        videoLayer.mSelectedGroupIndex = this.task.listener.selectedGroupIndex;
        videoLayer.itemId = this.task.listener.metadata.itemId;
        videoLayer.productId = this.task.listener.metadata.productId;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(GLApplication.getInstance(), Uri.parse(this.task.videoLayer.mVideoPath));
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION in milliseconds; multiplying
            // by 1000 stores microseconds, so 4000 becomes 4000000.
            videoLayer.videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(9)) * 1000;
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e2) {
                throw new RuntimeException(e2);
            }
        }
        try {
            this.task.listener.overlayView.createPlayer(videoLayer, true);
            // skyPtArray holds "x,y" pairs separated by "|"; each pair is mapped through
            // Utils.getXa and getYa before being set.
            String[] points = this.task.listener.metadata.skyPtArray.split("\\|");
            for (int i = 0; i < points.length; i++) {
                String[] split = points[i].split(",");
                // The last pair goes to slot 0 and earlier pairs to slots 1 upward; with three
                // pairs the slots are 1, 2, then 0.
                if (i == points.length - 1) {
                    videoLayer.textureView.setPt(new Point(Utils.getXa(Double.parseDouble(split[0])), Utils.getYa(Double.parseDouble(split[1]))), 0);
                } else {
                    videoLayer.textureView.setPt(new Point(Utils.getXa(Double.parseDouble(split[0])), Utils.getYa(Double.parseDouble(split[1]))), i + 1);
                }
            }
            videoLayer.blendMode = this.task.listener.metadata.blendMode;
            videoLayer.mStrength = this.task.listener.metadata.strength;
            videoLayer.textureView.setTransparency(this.task.listener.metadata.transparency);
            this.task.listener.overlayView.mHandler.post(new SkyLayerPostTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SkyLayerInitTask(LayerPostTask task) {
        this.task = task;
    }
}

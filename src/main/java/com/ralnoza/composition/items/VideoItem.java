package com.ralnoza.composition.items;

import android.graphics.Bitmap;
import android.media.MediaExtractor;

import media.TrackFinder;

/**
 * A video item is valid when the extractor finds a video track in the file.
 */
public class VideoItem extends MediaItem {

    private boolean imageMode;
    private Bitmap bitmap;

    @Override
    public boolean isValid() {
        // An item already probed, or in image mode, is not opened again.
        if(imageMode || extractor != null)
            return true; //Already parsed before

        super.isValid();
        //For a video item, try to open the item with the extractor, if it has a video track,
        //then we take it as video item.
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int videoTrack = TrackFinder.findVideoTrack(extractor);
            // Keeps -1 when no video track exists, matching the failure path below.
            trackIndex = videoTrack;
            if (videoTrack == -1) {
                valid = false;
                extractor.release();
                extractor = null;
                return false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            valid = false;
            if(extractor != null)
                extractor.release();
            extractor = null;

            return false;
        }

        return true;
    }

    @Override
    public void releaseExtractor() {
        // The bitmap is dropped together with the extractor.
        bitmap = null; //Clear the bitmap if added

        super.releaseExtractor();
    }

    public boolean isImageMode() {
        return imageMode;
    }

    protected VideoItem() {
        super(ItemType.VIDEO_ITEM);
    }
}

package com.brinoto.managers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos on the device, and the uri a camera capture is written to.
 */
public class GalleryManager {
    private static GalleryManager mInstance;
    private Uri mCurrentPhotoPath;

    private GalleryManager() {
    }

    public static synchronized GalleryManager getInstance() {
        if (mInstance == null) {
            mInstance = new GalleryManager();
        }
        return mInstance;
    }

    public void setCurrentPhotoPath(Uri uri) {
        mCurrentPhotoPath = uri;
    }

    public Uri getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /** Every image in MediaStore, newest first. */
    public List<Uri> getAlbumThumbnails(Context context) {
        List<Uri> uris = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        try (Cursor cursor = context.getContentResolver().query(collection, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)));
                }
            }
        }
        return uris;
    }
}

package com.brinoto.managers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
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

    /** Every image in MediaStore as a file uri (the album grid reads the file), newest first. */
    public List<Uri> getAlbumThumbnails(Context context) {
        List<Uri> uris = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    uris.add(Uri.fromFile(new File(cursor.getString(dataColumn))));
                }
            }
        }
        return uris;
    }
}

/*
 * Gives Glide a circular crop through TransformationUtils.circleCrop, with a fixed id used for its
 * cache key and equality.
 */
package com.brinoto.managers;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that crops a picture to a circle, for profile pictures.
 */
public class CircleTransform extends BitmapTransformation {
    /**
     * Fed into the disk cache key and hashCode, so cached results of this transformation are told
     * apart from those of other transformations.
     */
    private static final String ID = "com.brinoto.managers.CircleTransform";

    public CircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, as the transformation holds no state, so Glide can reuse cached
        // results across instances.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}

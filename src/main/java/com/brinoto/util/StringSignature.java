package com.brinoto.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide signature from a value such as a draft's update time: a new value loads the picture
 * again instead of taking the cached one.
 */
public class StringSignature implements Key {
    private final String signature;

    public StringSignature(long value) {
        this.signature = String.valueOf(value);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(signature.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringSignature && signature.equals(((StringSignature) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}

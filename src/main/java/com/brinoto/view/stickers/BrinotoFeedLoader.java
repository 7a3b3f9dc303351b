/*
 * Serves feed data through one shared in-memory BrinotoCache, with files from SDCardManager as a
 * second level. get(key, type) checks memory first, then reads the matching file into a new entry
 * and caches it. remove clears both levels. writeBitmap only writes the file, and put only fills
 * memory.
 */
package com.brinoto.view.stickers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.UrlTypes;
import com.brinoto.managers.SDCardManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Process-wide holder of one BrinotoCache, backed by files from SDCardManager.
 */
public class BrinotoFeedLoader {

    private static BrinotoFeedLoader mBrinotoFeedLoader;
    private BrinotoCache mCache;

    private BrinotoFeedLoader() {
        mCache = new BrinotoCache();
    }

    public static BrinotoFeedLoader getLoader() {
        if (mBrinotoFeedLoader == null) {
            mBrinotoFeedLoader = new BrinotoFeedLoader();
        }
        return mBrinotoFeedLoader;
    }

    /**
     * Reads until exactly length bytes arrive, looping because one read may return fewer bytes.
     * Example: length 100 with reads of 60 and then 40 succeeds, but an early end of stream at 60
     * throws.
     */
    private static byte[] streamToBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int count;
        int pos = 0;
        while (pos < length && ((count = in.read(bytes, pos, length - pos)) != -1)) {
            pos += count;
        }
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    /**
     * Memory only; the disk is not read. The cast throws if a non-BrinotoEntry was stored under
     * key.
     */
    public BrinotoEntry get(String key) {
        return (BrinotoEntry) mCache.get(key);
    }

    public void remove(String key, UrlTypes.TYPE type) {

        // An empty or null key skips both the memory removal and the file deletion.
        if (!TextUtils.isEmpty(key)) {
            mCache.remove(key);
            File file = SDCardManager.getInstance().getFile(type, key);

            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
    }

    public void writeBitmap(UrlTypes.TYPE type, String fileName, Bitmap bitmap) {

        try {
            File file = SDCardManager.getInstance().getFile(type, fileName);
            FileOutputStream fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output. The memory
            // cache is not updated here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * A disk hit creates a fresh entry whose lifetime runs from now and puts it in memory. Any
     * failure while reading returns null. Like get(key), the cast requires each stored entry to be
     * a BrinotoEntry.
     */
    public Cache.Entry get(String key, UrlTypes.TYPE type) {
        Cache.Entry entry = (BrinotoEntry) mCache.get(key);

        if (entry == null) {
            File file = SDCardManager.getInstance().getFile(type, key);

            if (file.exists()) {
                InputStream in = null;
                try {
                    entry = createEntry();
                    in = new BufferedInputStream(new FileInputStream(file));
                    // The file length is cast to int, and streamToBytes allocates a buffer that
                    // holds the whole file.
                    entry.data = streamToBytes(in, (int) file.length());
                    mCache.put(key, entry);
                } catch (Exception ignored) {
                    //ignored
                    entry = null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        return entry;
    }

    public void put(String key,  Cache.Entry entry) {
        mCache.put(key, entry);
    }

    private BrinotoEntry createEntry() {
        BrinotoEntry brinotoEntry = new BrinotoEntry();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so both TTLs end one day after creation.
        brinotoEntry.softTtl = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        brinotoEntry.lastModified = System.currentTimeMillis();
        brinotoEntry.ttl = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        return brinotoEntry;
    }


}

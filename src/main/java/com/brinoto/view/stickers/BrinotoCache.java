/*
 * Implements Volley's Cache interface fully in memory, as a small least-recently-used map capped
 * by entry count. An access-ordered LinkedHashMap keeps the least recently read or written entries
 * first, and put prunes from that end when the cache is nearly full. Every public method is
 * synchronized on the instance, so the map and its counter change together.
 */
package com.brinoto.view.stickers;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrinotoCache implements Cache {

    /**
     * The true flag orders entries by access, so get and put both move a key to the end and
     * iteration starts from the least recently used.
     */
    private final Map<String, Entry> mEntries = new LinkedHashMap<String, Cache.Entry>(16, .75f, true);
    /**
     * Counts entries, not bytes, and is kept in step with the map on every add and remove.
     */
    private long mTotalSize = 0;
    private final int mMaxCacheSize;

    public BrinotoCache() {
        this.mMaxCacheSize = 30;
    }

    @Override
    public synchronized Entry get(String key) {
        return mEntries.get(key);
    }

    public synchronized List<String> getKeysList() {
        // An empty cache returns null, not an empty list.
        if (mEntries != null && mEntries.size() > 0) {
            List<String> keysList = new ArrayList<>();
            keysList.addAll(mEntries.keySet());
            return keysList;
        }
        return null;
    }

    @Override
    public synchronized void clear() {
        mEntries.clear();
        mTotalSize = 0;
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Pruning runs before every put, even one that only replaces an existing key.
        pruneIfNeeded();
        // The count only grows when the key is new; replacing a value leaves it unchanged.
        if (mEntries.put(key, entry) == null) {
            mTotalSize += 1;
        }
    }

    @Override
    public synchronized void remove(String key) {
        removeEntry(key);
    }

    // Drops the least recently accessed entries once the cache is full.
    private void pruneIfNeeded() {
        // Example: with 29 entries, 29 + 1 is not below 30, so pruning starts. prunedFiles reaches
        // 11 before the break, which leaves 18 entries before the new one is added.
        if ((mTotalSize + 1) < mMaxCacheSize) {
            return;
        }
        if (VolleyLog.DEBUG) {
            VolleyLog.v("Pruning old cache entries.");
        }

        int prunedFiles = 0;
        Iterator<Map.Entry<String, Entry>> iterator = mEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
            mTotalSize -= 1;
            if (++prunedFiles > 10) {
                break;
            }
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            // Setting softTtl to zero makes Volley see the entry as needing a refresh; fullExpire
            // also zeroes ttl so it counts as expired.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            // Storing it again counts as an access and can trigger pruning like any other put.
            put(key, entry);
        }

    }

    private void removeEntry(String key) {
        Entry entry = mEntries.get(key);
        if (entry != null) {
            mTotalSize -= 1;
            mEntries.remove(key);
        }
    }

    @Override
    public synchronized void initialize() {

    }
}

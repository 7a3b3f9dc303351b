/*
 * Produces filter thumbnails once and caches them by filter type name. getThumb answers from the
 * cache on the caller's thread when it can; otherwise it starts a new thread that asks the
 * listener to build the bitmap, then posts back to the main thread to cache it and deliver it.
 * init must run before getThumb, since the cache is created there.
 */
package com.brinoto.managers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import android.util.LruCache;

import com.brinoto.features.BaseFilter;
import com.brinoto.models.Filters;
import com.brinoto.util.Utils;

public class ThumbCreater {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LruCache<String, Bitmap> mLruCache;
    private class ThumbGeneratorRunnable implements Runnable{

        private BaseFilter.FilterType filterType;
        private OnThumbGeneratedListener listener;

        @Override
        public void run() {
            // Runs off the main thread; a null result means neither caching nor callback happens.
            final Bitmap bitmap = this.listener.onThumbGenerationInBackground();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, so a bitmap is also dropped if the cache is null
                    // at that moment.
                    if(bitmap != null && mLruCache != null){
                        mLruCache.put(filterType.name(), bitmap);
                        listener.onThumbGenerated(filterType, bitmap);
                    }
                }
            });
        }

        private ThumbGeneratorRunnable(BaseFilter.FilterType type, OnThumbGeneratedListener listener){
            this.filterType = type;
            this.listener = listener;
        }

    }

    public interface OnThumbGeneratedListener{
        void onThumbGenerated(BaseFilter.FilterType type, Bitmap bitmap);

        Bitmap onThumbGenerationInBackground();
    }

    public void deleteCache(){
        if(mLruCache != null){
            mLruCache.evictAll();
        }
    }

    public void getThumb(Filters.Filter filter, OnThumbGeneratedListener listener){
        // Concurrent misses for the same type each start their own thread; the later result
        // overwrites the earlier cache entry.
        if(mLruCache.get(filter.getType().name()) != null){
            listener.onThumbGenerated(filter.getType(), mLruCache.get(filter.getType().name()));
        }else {
            new Thread(new ThumbGeneratorRunnable(filter.getType(), listener)).start();
        }
    }

    public void init(){
        this.mLruCache = Utils.getLruCache(100);
    }
}

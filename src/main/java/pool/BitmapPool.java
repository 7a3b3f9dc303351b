package pool;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

/**
 * The app's pool of frame bitmaps, over Glide's LRU pool: frames handed back are reused for the
 * next frames of that size, up to the pool's size in bytes.
 */
public class BitmapPool {
    private static LruBitmapPool sPool = new LruBitmapPool(10 * 1024 * 1024);

    public static synchronized void setMaxSize(long maxSizeBytes) {
        sPool.clearMemory();
        sPool = new LruBitmapPool(maxSizeBytes);
    }

    /** A mutable, cleared bitmap of this size and config, reused from the pool when it has one. */
    public static synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        return sPool.get(width, height, config);
    }

    public static synchronized void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            sPool.put(bitmap);
        }
    }
}

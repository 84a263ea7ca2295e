/*
 * Keeps decoded bitmaps by URL in an LruCache whose size is counted in bytes through sizeOf, and
 * serves them through the get, put and clear calls of ClearableImageCache.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps, bounded by their total size in bytes.
 */
public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ClearableImageCache {

    public BitmapMemoryCache(int maxSize) {
        // Clamped to at least 1, because LruCache throws for a max size of zero or less.
        super(Math.max(1, maxSize));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    @Override
    public void clear() {
        evictAll();
    }
}

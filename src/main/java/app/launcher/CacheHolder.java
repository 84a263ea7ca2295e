/*
 * Hands out three process-wide image caches: a disk cache, and two bitmap caches built on
 * whichever disk cache the caller passes. Each is held only through a WeakReference, so it can be
 * garbage-collected once no caller keeps it, and the next call builds a new one. The methods are
 * synchronized, so concurrent callers share one instance.
 */
package app.launcher;

import android.content.Context;

import java.lang.ref.WeakReference;

public class CacheHolder {
    private static WeakReference<ImageDiskCache> imageCache;
    private static int maxCacheBytes = 10 * 1024 * 1024;
    private static WeakReference<ImageCache> memoryCache;
    private static WeakReference<ImageCache> fallbackCache;

    public static synchronized ImageDiskCache getImageCache(Context context) {
        ImageDiskCache cache = (imageCache == null) ? null : imageCache.get();
        if (cache == null) {
            ExternalDiskCacheManager diskCache = new ExternalDiskCacheManager(context,
                "radar/cache", maxCacheBytes, 0, "an_c_");
            cache = diskCache;
            diskCache.setEnabled(true);
            imageCache = new WeakReference<ImageDiskCache>(cache);
        }
        return cache;
    }

    /**
     * The disk argument is used only when a new cache is built; while the old cache is still
     * reachable, a different disk is ignored.
     */
    public static synchronized ImageCache getMemoryCache(Context context, ImageDiskCache disk) {
        ImageCache cache = (memoryCache == null) ? null : memoryCache.get();
        if (cache == null) {
            cache = ImageLoaderFactory.createImageLoader(context, disk);
            memoryCache = new WeakReference<ImageCache>(cache);
        }
        return cache;
    }

    public static synchronized ImageCache getFallbackCache(Context context, ImageDiskCache disk) {
        ImageCache cache = (fallbackCache == null) ? null : fallbackCache.get();
        if (cache == null) {
            cache = new DefaultImageLoader(context, disk, 0.05f);
            fallbackCache = new WeakReference<ImageCache>(cache);
        }
        return cache;
    }
}

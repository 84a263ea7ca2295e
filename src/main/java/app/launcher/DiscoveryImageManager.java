/*
 * Provides a BitmapLoader backed by one of two caches, both wrapping one shared disk cache,
 * together with a thread pool held in a static field. The constructor flags choose the cache;
 * getInstance always passes 0, which selects the memory cache. Loads that pass no source fall back
 * to the chosen cache, and recycled bitmaps go back to the disk cache. release() destroys the
 * fallback cache when flag bit 1 was set and shuts down the shared executor, which affects every
 * instance because the field is static.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscoveryImageManager {
    public static ExecutorService executor;
    private static DiscoveryImageManager instance;
    private final BitmapLoader imageLoader;
    private ImageDiskCache storage;
    private ImageCache imageCache;
    private boolean diskCacheEnabled;

    /**
     * Flag bit 1 selects the fallback cache and marks the disk cache for destruction on release().
     * Otherwise the memory cache is used. Both wrap the same ImageDiskCache.
     */
    public DiscoveryImageManager(Context context, int flags) {
        storage = CacheHolder.getImageCache(context);
        if (FlagUtils.hasAllFlags(flags, 1)) {
            diskCacheEnabled = true;
            imageCache = CacheHolder.getFallbackCache(context, storage);
        } else {
            imageCache = CacheHolder.getMemoryCache(context, storage);
        }

        imageLoader = new BitmapLoader() {
            @Override
            public void loadAsync(BitmapSource source, String url, BitmapLoadCallback<Bitmap> cb, ImageProcessor imageProcessor, int width, int height, Object extra, int flags) {
                // A null source means the manager's own cache; if that is also null the load is
                // skipped and the callback is not called.
                if (source == null) {
                    source = imageCache;
                }

                if (source != null) {
                    source.load(url, cb, imageProcessor, width, height, extra);
                }
            }

            @Override
            public void recycle(Object bitmap) {
                if (storage != null) {
                    storage.put(bitmap);
                }
            }

            @Override
            public Bitmap loadFromMemory(BitmapSource source, String url, int width, int height, int flags) {
                if (source == null) {
                    source = imageCache;
                }

                // Returns null rather than loading when no source is available.
                return source != null ? source.loadBitmap(url, width, height) : null;
            }
        };
    }

    /**
     * The synchronized lazy creation builds the instance once, always with flags 0.
     */
    public static synchronized DiscoveryImageManager getInstance(Context context) {
        if (DiscoveryImageManager.instance == null) {
            DiscoveryImageManager.instance = new DiscoveryImageManager(context, 0);
        }

        return DiscoveryImageManager.instance;
    }

    public void initExecutor() {
        // An existing executor is shut down without interrupting its work: queued tasks still run,
        // but it accepts no new ones.
        if (executor != null) {
            executor.shutdown();
        }
        // One core thread, up to three threads and a three-second keep-alive. Because the
        // LinkedBlockingQueue is unbounded, extra tasks wait in the queue and the pool does not
        // grow past its core thread.
        executor = new ThreadPoolExecutor(1, 3, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public <T> Future<T> submit(final Callable<T> callable) {
                Future<T> future = super.submit(callable);
                getActiveCount();
                getQueue();
                getTaskCount();
                return future;
            }
        };
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Calling this again, or before
     * initExecutor, does nothing.
     */
    private void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public BitmapLoader getImageLoader() {
        return imageLoader;
    }

    public void release() {
        if (diskCacheEnabled) {
            imageCache.destroy();
        }
        shutdownExecutor();
    }

    public void onItemClick(Context context, MessageItem item, long fromId, int from, int rank) {
        RadarHelper.onMarkerClick(context, item, fromId, from, rank);
    }
}

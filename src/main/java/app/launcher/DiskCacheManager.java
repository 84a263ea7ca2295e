/*
 * Builds and starts a Volley request queue (a TimestampedQueue over a TimedNetwork using
 * HurlStack) backed by a disk cache, and cancels its requests by tag. With no directory given, the
 * cache goes under the app's external cache dir when storage is usable and large enough, otherwise
 * under the internal cache dir with half the byte budget. With a directory given, the
 * createCustomCache hook supplies the cache instead, and subclasses override it. The constructor
 * must finish building the queue before put or getCache can return anything useful.
 */
package app.launcher;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;


public class DiskCacheManager implements ImageDiskCache {

    /**
     * Disk byte budget; choosing the internal fallback halves it in place, so its final value is
     * only known after buildCache runs.
     */
    protected int maxSize;

    protected final String cacheName;

    private final DiskBasedCache diskCache;

    /**
     * Started in the constructor; its cache is cast to DiskBasedCache and kept in diskCache.
     */
    private final RequestQueue cache;

    private boolean enabled;

    /**
     * Filter matching every request, used by put(null) to cancel everything queued.
     */
    private static final RequestQueue.RequestFilter ACCEPT_ALL = new RequestQueue.RequestFilter() {

        @Override
        public boolean apply(Request<?> request) {
            return true;
        }
    };

    /**
     * A negative total size falls back to 30 * 1024 * 1024 = 31457280 bytes, while zero is kept as
     * is; an empty name becomes the default name.
     */
    public DiskCacheManager(Context context, String name, int DISK_IMAGECACHE_TOTAL_SIZE, int DISK_IMAGECACHE_COUNT_LIMIT, String cacheDir) {
        if (context == null) throw new IllegalArgumentException("context is null");

        this.cacheName = TextUtils.isEmpty(name) ? "uma.default" : name;
        this.maxSize = DISK_IMAGECACHE_TOTAL_SIZE < 0 ? (30 * 1024 * 1024) : DISK_IMAGECACHE_TOTAL_SIZE;

        // cacheName and maxSize must be set before this call, because the default cache reads both
        // and may halve maxSize.
        cache = buildCache(context, cacheDir);

        // The queue's cache must be a DiskBasedCache, or this cast throws ClassCastException.
        diskCache = (DiskBasedCache) cache.getCache();
    }

    // can be overrode
    protected Cache createCustomCache(Context context, String cacheName) {
        return null;
    }

    @Override
    public void put(Object signature) {
        if (!isReady()) return;
        if (signature != null) {
            cache.cancelAll(signature);
        } else {
            cache.cancelAll(ACCEPT_ALL);
        }
    }

    private boolean isReady() {
        // diskCache is null whenever the queue's cache is null, so this also requires a built
        // cache.
        return cache != null && diskCache != null;
    }

    public static long getUsableSpace(File path) {
        // Bytes available to this app on the volume that holds path.
        return path.getUsableSpace();
    }

    public static boolean isExternalStorageRemovable() {
        // Any exception counts as not removable, which keeps the external-storage branch open in
        // the directory checks.
        try {
            return Environment.isExternalStorageRemovable();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * External cache dir is used only when storage is mounted or built-in, the storage root
     * exists, its usable space is at least maxSize, and an external cache dir is found. Otherwise
     * the internal cache dir is used: for example, 30 MB becomes 15728640 bytes.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot != null) {
                File sdScope = new File(sdRoot.getPath());
                if (sdScope.exists()) {
                    long fileSize = getUsableSpace(sdScope);
                    File externalCacheDir = StorageUtils.getExternalCacheDir(context);
                    if (fileSize >= maxSize && externalCacheDir != null) {
                        final String cachePath = externalCacheDir.getPath();
                        cacheDir = new File(cachePath + File.separator + uniqueName);
                    }
                }
            }
        }

        if (cacheDir == null) {
            // Halving changes the shared field, so the SafeDiskCache built next gets the smaller
            // budget.
            maxSize = maxSize / 2;
            cacheDir = new File(context.getCacheDir().getPath() + File.separator + uniqueName);
        }

        return cacheDir;
    }

    // dir为空时使用默认的缓存目录
    private RequestQueue buildCache(Context context, String dir) {
        RequestQueue cache = null;
        if (TextUtils.isEmpty(dir)) {
            cache = new TimestampedQueue(createDefaultCache(context), new TimedNetwork(new HurlStack()));
        } else {
            cache = new TimestampedQueue(createCustomCache(context, dir), new TimedNetwork(new HurlStack()));
        }
        cache.start();
        return cache;
    }

    public RequestQueue getCache() {
        // Returns null rather than a queue whose disk cache is missing.
        if (!isReady()) return null;
        return cache;
    }

    protected Cache createDefaultCache(Context context) {
        File cacheFile = getDiskCacheDir(context, cacheName);
        return new SafeDiskCache(cacheFile, maxSize);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds one process-wide ImageDiskCache in a volatile field, which getOrCreateCache creates lazily
 * with a double check while holding the lock object's monitor. getCache returns only what was
 * already built, so it is null until getOrCreateCache has run.
 */
package app.launcher;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 磁盘缓存
 */
public class DiskCacheProvider {
    private static volatile ImageDiskCache cache = null;
    private static final Lock lock = new ReentrantLock();

    public static ImageDiskCache getCache() {
        return cache;
    }

    public static ImageDiskCache getOrCreateCache(Context context, int index) {
        if (cache == null) {
            synchronized (lock) {
                if (cache == null) {
                    String name = "searchhome/cache";
                    // Index 0, and any index other than 1, keeps searchhome/cache; 1 selects
                    // search/cache. Only the first creating call's index counts, because later
                    // calls return the existing cache.
                    switch (index) {
                        case 0:
                            name = "searchhome/cache";
                            break;

                        case 1:
                            name = "search/cache";
                            break;
                    }

                    cache = new ExternalDiskCacheManager(context,
                            name,
                            31457280,
                            0,
                            "s_c_");
                }
            }
        }
        return cache;
    }


}

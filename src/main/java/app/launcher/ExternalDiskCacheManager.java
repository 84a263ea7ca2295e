/*
 * Disk cache manager whose custom-directory hook places the cache in a hidden app folder on
 * external storage. It falls back to the internal cache dir, with half the budget, when storage
 * isn't usable, has less free space than maxSize, or the folder can't be created.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import com.android.volley.Cache;

@SuppressLint("LongLogTag")
public class ExternalDiskCacheManager extends DiskCacheManager {

    public ExternalDiskCacheManager(Context context, String name, int DISK_IMAGECACHE_TOTAL_SIZE, int DISK_IMAGECACHE_COUNT_LIMIT, String cacheDir) {
        super(context, name, DISK_IMAGECACHE_TOTAL_SIZE, DISK_IMAGECACHE_COUNT_LIMIT, cacheDir);
    }

    @Override
    protected Cache createCustomCache(Context context, String cacheName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot != null) {
                File sdScope = new File(sdRoot.getPath());
                if (sdScope.exists()) {
                    long fileSize = getUsableSpace(sdScope);
                    final String cachePath = StorageUtils.getAppCachePath(context, cacheName);
                    // The external folder is used only when free space on the storage root is at
                    // least maxSize and getAppCachePath created it.
                    if (fileSize >= maxSize && cachePath != null) {
                        cacheDir = new File(cachePath);
                    }
                }
            }
        }

        if (cacheDir == null) {
            // As in the default path, falling back halves maxSize before it's passed to
            // SafeDiskCache.
            maxSize = maxSize / 2;
            cacheDir = new File(context.getCacheDir().getPath() + File.separator + this.cacheName);
            // Only the internal fallback is created here; the external folder was already created
            // by getAppCachePath.
            AssetUtils.ensureDirectory(cacheDir);
        }

        return new SafeDiskCache(cacheDir, maxSize);
    }
}

/*
 * Disk cache that tolerates failures: initialization stops repeating once it succeeds, and entries
 * that fail to read come back as misses instead of throwing.
 */
package app.launcher;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

public class SafeDiskCache extends DiskBasedCache {

    private boolean initialized = false;

    public SafeDiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized void initialize() {
        if(initialized) return;

        // Set before the super call so a repeated call during loading returns at once; it is reset
        // below on failure so a later call retries.
        initialized = true;
        try {
            super.initialize();
        } catch (Throwable e) {
            // Allow a later retry and drop whatever was partly read.
            initialized = false;
            try {
                // Clearing is best effort; its own failure is ignored.
                clear();
            } catch (Throwable ignored) {

            }
        }
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        Cache.Entry entry = null;
        try {
            entry = super.get(key);
        } catch (Throwable e) {
            // Unreadable entries are treated as missing.
        }

        return entry;
    }
}

/*
 * Stores values by string key in one of two maps, weak references or strong values, chosen by
 * useWeak, next to a map of expiry times in epoch milliseconds. All reads and evictions happen
 * under the byte-array lock. Lookups and removals both go to whichever map useWeak selects at that
 * moment.
 */
package app.launcher;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache with expiry times per key; expired entries are evicted on each lookup.
 */
public abstract class ExpiringCache<T> {
    protected HashMap<String, WeakReference<T>> weakCache = new HashMap<>();
    protected HashMap<String, T> strongCache = new HashMap<>();
    protected HashMap<String, Long> expireTimes = new HashMap<>();
    protected boolean useWeak = true;
    protected final byte[] lock = new byte[0];

    protected ExpiringCache() {
    }

    /**
     * A null or empty key returns null without taking the lock. In weak mode the result is also
     * null once the referent has been collected, even before its expiry.
     */
    public T get(String valueKey) {
        if (TextUtils.isEmpty(valueKey)) {
            return null;
        }

        synchronized (lock) {
            evictExpired();
            if (useWeak) {
                WeakReference<T> ref = weakCache.get(valueKey);
                return (null == ref) ? null : ref.get();
            } else {
                return strongCache.get(valueKey);
            }
        }
    }

    /**
     * 清除过期的cache
     */
    protected void evictExpired() {
        long currentTime = System.currentTimeMillis();
        // Keys are collected first and removed in a second loop, because removing from expireTimes
        // while iterating its entry set would throw ConcurrentModificationException.
        ArrayList<String> toRemove = new ArrayList<>();
        for (Map.Entry<String, Long> entry : expireTimes.entrySet()) {
            String key = entry.getKey();
            // Example with the current time at 1,000: an expiry of 999 is past and removed;
            // 259,201,001 is more than 259,200,000 ahead and also removed; 259,201,000 stays.
            long expiryTime = entry.getValue();
            // 过期(或时间跨度过大,忽略)立即清除掉
            if (currentTime > expiryTime || (expiryTime - currentTime > 259200000L)) {
                toRemove.add(key);
            }
        }

        for (String key : toRemove) {
            if (useWeak) {
                weakCache.remove(key);
            } else {
                strongCache.remove(key);
            }

            expireTimes.remove(key);
        }
    }


}

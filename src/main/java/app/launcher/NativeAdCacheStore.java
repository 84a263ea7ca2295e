package app.launcher;

/**
 * The process's cache of loaded native ads.
 */
public final class NativeAdCacheStore {
    private static final AdCache<AdResult2> cache = new AdCache<>();

    private NativeAdCacheStore() {
    }

    public static AdCache<AdResult2> getCache() {
        return cache;
    }
}

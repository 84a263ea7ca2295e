package app.launcher;

/**
 * The process's cache of loaded native ads.
 */
public final class NativeAdCacheStore {
    private static final AdCache<LoadedAdResult> cache = new AdCache<>();

    private NativeAdCacheStore() {
    }

    public static AdCache<LoadedAdResult> getCache() {
        return cache;
    }
}

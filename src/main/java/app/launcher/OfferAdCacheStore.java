package app.launcher;

/**
 * The process's cache of loaded interstitial offers.
 */
public final class OfferAdCacheStore {
    private static final AdCache<LoadedAdResult> cache = new AdCache<>();

    private OfferAdCacheStore() {
    }

    public static AdCache<LoadedAdResult> getCache() {
        return cache;
    }
}

package app.launcher;

/**
 * The process's cache of loaded interstitial offers.
 */
public final class OfferAdCacheStore {
    private static final AdCache<AdResult2> cache = new AdCache<>();

    private OfferAdCacheStore() {
    }

    public static AdCache<AdResult2> getCache() {
        return cache;
    }
}

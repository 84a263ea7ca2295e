package app.launcher;

/**
 * An interstitial ad as an ad network adapter delivers it: the params it was requested with, the
 * key it is registered under while its screen shows, and its life (shown, destroyed, expired
 * after adParams.expiredMillis).
 */
public class InterstitialAd {
    public AdParams adParams;
    /** The source tag of the network that filled it. */
    public String placementName;
    int sourceType;

    private final long loadTime = System.currentTimeMillis();
    private RewardAdCallback callback;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(AdParams adParams) {
        this.adParams = adParams;
    }

    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    /** The key the ad's screen finds it by. */
    public String getCacheKey() {
        return adParams.placementId + ":" + adParams.adUnitId + ":" + loadTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > adParams.expiredMillis;
    }

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }

    public void destroy() {
        destroyed = true;
        callback = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

package app.launcher;

/**
 * An ad as an ad network adapter delivers it, native or interstitial: the params it was requested
 * with, and its life (shown, destroyed, expired after adParams.expiredMillis).
 */
public abstract class LoadedAd {
    public AdParams adParams;
    /** The source tag of the network that filled it, e.g. "an". */
    public String placementName;
    int sourceType;

    final long loadTime = System.currentTimeMillis();
    private RewardAdCallback callback;
    private boolean shown;
    private boolean destroyed;

    LoadedAd(AdParams adParams) {
        this.adParams = adParams;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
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

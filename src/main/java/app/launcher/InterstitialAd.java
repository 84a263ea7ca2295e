package app.launcher;

/**
 * An interstitial as an ad network adapter delivers it: the params it was requested with, the
 * key its full-screen page finds it under, and its life (shown, destroyed, expired after
 * adParams.expiredMillis).
 */
public class InterstitialAd {
    public AdParams adParams;
    /** The source tag of the network that filled it. */
    public String placementName;
    int sourceType;

    private final long loadTime = System.currentTimeMillis();
    private final String cacheKey;
    private RewardAdCallback callback;
    private InterstitialAdListener listener;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(AdParams adParams) {
        this.adParams = adParams;
        this.placementName = adParams.sourceTag;
        this.cacheKey = adParams.getReportKey() + "@" + loadTime;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    /** Told how this ad goes on its full-screen page. */
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Called by the full-screen page when it shows this ad. */
    public void onShown() {
        show();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void onClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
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
        listener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

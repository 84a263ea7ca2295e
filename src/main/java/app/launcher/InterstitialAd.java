package app.launcher;

/**
 * An interstitial as an ad network adapter delivers it, with the key its full-screen page finds it
 * under.
 */
public class InterstitialAd extends LoadedAd {
    private final String cacheKey;
    private InterstitialAdListener listener;

    public InterstitialAd(AdParams adParams) {
        super(adParams);
        this.placementName = adParams.sourceTag;
        this.cacheKey = adParams.getReportKey() + "@" + loadTime;
    }

    public String getCacheKey() {
        return cacheKey;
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

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }
}

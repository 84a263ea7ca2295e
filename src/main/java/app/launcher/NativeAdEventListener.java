package app.launcher;

/**
 * Events of a shown native ad.
 */
public interface NativeAdEventListener {
    void onAdImpression();

    void onAdClicked();
}

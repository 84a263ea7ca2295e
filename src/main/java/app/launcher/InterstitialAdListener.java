package app.launcher;

/**
 * Receives the one result of an interstitial load: the loaded holder, or the error that ended it.
 * It is the loader's listener for that ad.
 */
public interface InterstitialAdListener extends AdListener<AdHolder> {
    void onLoaded(AdHolder ad);

    void onFailed(AdError error);

    @Override
    default void onAdLoaded(AdHolder ad) {
        onLoaded(ad);
    }

    @Override
    default void onAdError(AdError error) {
        onFailed(error);
    }
}

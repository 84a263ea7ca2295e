package app.launcher;

/**
 * Told how an interstitial goes: its load (the filled holder, or the error that ended it), then,
 * once shown, its impression, clicks and close. A listener overrides the calls it needs; it is
 * also the loader's listener for that ad.
 */
public interface InterstitialAdListener extends AdListener<AdHolder> {
    default void onLoaded(AdHolder ad) {
    }

    default void onFailed(AdError error) {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onAdFailed(AdError error) {
    }

    @Override
    default void onAdLoaded(AdHolder ad) {
        onLoaded(ad);
    }

    @Override
    default void onAdError(AdError error) {
        onFailed(error);
    }
}

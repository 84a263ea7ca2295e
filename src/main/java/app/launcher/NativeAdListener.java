package app.launcher;

/**
 * Receives the one result of a native ad load: the loaded ad, or the error that ended it. It is
 * the loader's listener for that ad.
 */
public interface NativeAdListener extends AdListener<NativeAdResponse> {
    void onLoaded(NativeAdResponse ad);

    void onFailed(AdError error);

    @Override
    default void onAdLoaded(NativeAdResponse ad) {
        onLoaded(ad);
    }

    @Override
    default void onAdError(AdError error) {
        onFailed(error);
    }
}

package app.launcher;

/**
 * Receives the interstitial an adapter loaded, or its error.
 */
public interface InterstitialAdCallback extends AdLoadCallback {
    void onLoaded(InterstitialAd ad);
}

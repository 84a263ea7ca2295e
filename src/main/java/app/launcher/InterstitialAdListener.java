package app.launcher;

/**
 * Receives the one result of an interstitial load: the loaded holder, or the error that ended it.
 */
public interface InterstitialAdListener {
    void onLoaded(AdHolder ad);

    void onFailed(AdError error);
}

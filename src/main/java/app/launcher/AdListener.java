package app.launcher;

/**
 * Receives the one result of an ad load: the loaded ad, or the error that ended the load.
 */
public interface AdListener<W> {
    void onAdLoaded(W ad);

    void onAdError(AdError error);
}

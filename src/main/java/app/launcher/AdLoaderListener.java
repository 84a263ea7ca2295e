package app.launcher;

public interface AdLoaderListener {
    void onAdLoaded(AdLoader2 panel);

    void onAdError(AdError errorResult);
}

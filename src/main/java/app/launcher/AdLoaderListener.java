package app.launcher;

public interface AdLoaderListener extends AdCallback<AdLoader2> {
    void onAdLoaded(AdLoader2 panel);

    @Override
    void onAdError(AdError errorResult);
}

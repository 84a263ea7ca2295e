package app.launcher;

public interface AdLoaderListener {
    void onAdLoaded(RewardAdLoader panel);

    void onAdError(AdError errorResult);
}

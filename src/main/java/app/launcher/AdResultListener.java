package app.launcher;

public interface AdResultListener extends AdCallback<AdResult2> {
    void onAdLoaded(AdResult2 result);

    @Override
    void onAdError(AdError errorResult);
}

package app.launcher;

import android.content.Context;

public class AdHolder extends AdWrapper {
    private ImageOfferLoader loader;
    private LoadedAdResult result;

    private AdHolder(Context context, ImageOfferLoader loader) {
        this.loader = loader;
        loader.setResponse(this);
    }

    public LoadedAdResult getResult() {
        return result;
    }

    public void setResultValue(RewardAdCallback adResult) {
        if (result != null) {
            result.setResult(adResult);
        }
    }

    public boolean isLoaded() {
        boolean isReady = true;
        if (result != null) {
            isReady = result.isReady();
        }
        return isReady;
    }

    public boolean isAvailable() {
        boolean isRewardPending = true;

        if (result != null) {
            isRewardPending = result.isRewardPending();
        }
        return isRewardPending;
    }

    public void show() {
        if (result != null) {
            result.tryShow();
        }
    }

    public String getPlacementName() {
        String placementName = "";
        if (result != null) {
            placementName = result.getPlacementName();
        }
        return placementName;
    }

    public boolean isReadyToShow() {
        boolean isExpired = true;

        if (result != null) {
            isExpired = result.isExpired();
        }
        return isExpired;
    }

    public void refresh() {
        loader.load();
    }

    public void setListener(InterstitialAdListener listener) {
        loader.setLoadListener(listener);
    }

    public boolean isLoading() {
        return loader.isLoading();
    }

    public void release() {
        loader.cancel();
        if (result != null) {
            result.show();
        }
    }

    public void clearLoader() {
        loader.cancel();
    }

    public void setResultHolder(LoadedAdResult parenter) {
        result = parenter;
    }

    public static class Builder {
        public InterstitialAdConfig config;
        private Context context;
        private String placementId;
        private String adUnitId;

        public Builder(Context context, String placementId, String adUnitId) {
            this.context = context;
            this.placementId = placementId;
            this.adUnitId = adUnitId;
            config = new InterstitialAdConfig.Builder().build();
        }

        public Builder setConfig(InterstitialAdConfig adLoaderConfig) {
            config = adLoaderConfig;
            return this;
        }


        public AdHolder build() {

            return new AdHolder(context, new ImageOfferLoader(context, placementId, adUnitId, config));

        }
    }
}

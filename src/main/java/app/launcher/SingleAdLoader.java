/*
 * Loads one native ad per call through a NativeAdLoader from AdRequestFactory. The result goes to
 * the AdCallback, wrapped in a one-element list on success.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class SingleAdLoader {

    private AdCallback callback;
    private NativeAdLoader ad;

    public SingleAdLoader(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * num is ignored. A new loader is built on each call, and false means the slot has no
     * configured placement.
     */
    public boolean loadAd(String posId, int num) {
        ad = AdRequestFactory.createNativeAd(LauncherApp.getContext(), posId);
        if (ad == null) {
            return false;
        }
        ad.setListener(adListener);
        ad.load();
        return true;
    }

    public boolean isReady() {
        return ad != null && ad.isLoading();
    }

    public void release() {
        if (ad != null) {
            ad.setListener((NativeAdListener) null);
            ad.cancel();
            ad = null;
        }
    }

    /**
     * Each outcome releases the loader before calling back, so isReady is already false while the
     * callback runs and a follow-up load can start.
     */
    private NativeAdListener adListener = new NativeAdListener() {

        @Override
        public void onLoaded(NativeAdResponse ad) {
            release();
            if (callback != null) {
                List<NativeAdResponse> list = new ArrayList<>();
                list.add(ad);

                callback.onAdsLoaded(list);
            }
        }

        @Override
        public void onFailed(AdError error) {
            release();
            if (callback != null) {
                callback.onAdLoaded(error);
            }
        }

    };

}

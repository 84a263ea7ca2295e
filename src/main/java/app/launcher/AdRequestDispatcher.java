/*
 * Turns one ad request into an adapter load. It first builds a callback for the ad type. That
 * callback stores the loaded ad in a LoadedAdResult and forwards success or failure to the
 * listener. When loading is allowed, the adapter is then started through AdAdapterLoader;
 * otherwise the callback gets STARK_CLOSED.
 */
package app.launcher;

import android.content.Context;

public class AdRequestDispatcher {
    public static void dispatch(Context context, AdParams params, AdResultListener listener) {
        AdType adType = params.adType;
        AdLoadCallback callback = null;
        // Each dispatch gets one result object, captured by whichever callback is built. Each
        // callback fills only the field for its own ad type.
        final LoadedAdResult response = new LoadedAdResult();
        // Four types share the native callback. A type not listed here leaves the callback null,
        // and the closed branch below then reports nothing.
        switch (adType) {
            case TYPE_NATIVE:
            case TYPE_BANNER_300X250:
            case TYPE_NATIVE_BANNER:
            case TYPE_BANNER_320X50:
                callback = new NativeAdCallback() {
                    @Override
                    public void onLoaded(NativeAdData ad) {
                        response.setNativeAd(ad);
                        // A null listener is allowed, and results are then dropped.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                };
                break;
            case TYPE_INTERSTITIAL:
                callback = new InterstitialAdCallback() {
                    @Override
                    public void onLoaded(InterstitialAd ad) {
                        response.setInterstitialAd(ad);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                };
                break;
            case TYPE_REWARD:
                callback = new RewardAdCallback() {
                    @Override
                    public void onLoaded(RewardAdLoader ad) {
                        response.setLoader(ad);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                };
                break;
        }
        // This is the same gate as AdLoader.load: the SDK-wide open flag, or else the source
        // filter for this placement, ad unit and type.
        if (AdSdk.isOpen() || AdSourceFilter.dispatchLoad(params.placementId,
                params.adUnitId, adType)) {
            // The boolean result is not needed here, because every adapter failure already reaches
            // the listener through the callback.
            AdAdapterLoader.loadAdapter(context, params, callback);
        } else {
            if (callback != null) {
                callback.onError(AdError.STARK_CLOSED);
            }
        }
    }
}

/*
 * Holds one ad outcome as an interstitial, a native ad or a reward loader, and every method acts
 * on the first of these that is set, in that fixed order, with a default when none is. For an
 * interstitial, tryShow registers this result under the ad's cache key in AdResultRegistry and
 * then starts InterstitialAdActivity with that key. show discards that registration, destroys or
 * cancels the held ad and drops the callback. setResult should come after the setters, since it
 * passes the callback only to an ad or loader already set.
 */
package app.launcher;

import org.saturn.stark.core.wrapperads.InterstitialAdActivity;

public class LoadedAdResult extends BaseAdResult {
    public InterstitialAd interstitialAd;
    public NativeAdData nativeAd;
    public RewardAdLoader loader;
    private RewardAdCallback result;

    public void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public void setNativeAd(NativeAdData ad) {
        nativeAd = ad;
    }

    public void setLoader(RewardAdLoader loader) {
        this.loader = loader;
    }

    public void setResult(RewardAdCallback adResult) {
        // The callback is always stored here, but it reaches only the holder picked by the order;
        // a holder set later never gets it.
        this.result = adResult;
        if (interstitialAd != null) {
            interstitialAd.setCallback(adResult);
        } else if (nativeAd != null) {
            nativeAd.setCallback(adResult);
        } else if (loader != null) {
            loader.dispatchEvent(adResult);
        }
    }

    public RewardAdCallback getResult() {
        return result;
    }

    public boolean hasInterstitial() {
        if (interstitialAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isExpired() {
        if (interstitialAd != null) {
            return interstitialAd.isExpired();
        } else if (nativeAd != null) {
            return nativeAd.isExpired();
        } else if (loader != null) {
            return loader.isExpired();
        }
        return false;
    }

    public boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isDestroyed();
        } else if (nativeAd != null) {
            return nativeAd.isDestroyed();
        } else if (loader != null) {
            return loader.isFinished();
        }
        return false;
    }

    public void show() {

        if (interstitialAd != null) {
            // Discarding the key first removes the link that tryShow made from the cache key to
            // this result.
            AdResultRegistry.discard(interstitialAd.getCacheKey());
            interstitialAd.destroy();
        } else if (nativeAd != null) {
            nativeAd.destroy();
        } else if (loader != null) {
            loader.cancel();
        }
        // After this, getResult returns null.
        result = null;
    }

    @Override
    public int getSourceType() {
        if (interstitialAd != null) {
            return interstitialAd.getSourceType();
        } else if (nativeAd != null) {
            return nativeAd.getSourceType();
        } else if (loader != null) {
            return loader.getSourceType();
        }
        // -1 means no ad or loader is held.
        return -1;
    }

    public boolean isRewardPending() {
        if (interstitialAd != null) {
            return interstitialAd.isShown();
        } else if (nativeAd != null) {
            return nativeAd.isShown();
        } else if (loader != null) {
            return loader.isShown();
        }
        return false;
    }

    public void tryShow() {
        if (interstitialAd != null) {
            // Any exception from registering or starting the activity is swallowed, so tryShow
            // gives the caller no sign of failure.
            try {
                AdResultRegistry.register(interstitialAd.getCacheKey(), this);
                InterstitialAdActivity.start(AppContext.getContext(), interstitialAd.getCacheKey());
            } catch (Exception ignored) {
            }
        } else if (nativeAd != null) {
            nativeAd.show();
        } else if (loader != null) {
            loader.show();
        }
    }

    /** The weight the strategy gave the source that filled it. */
    public int getWeight() {
        // Only the two ads carry AdParams here, so a result holding just a loader gets weight 0,
        // as does an empty one.
        AdParams params = interstitialAd != null ? interstitialAd.adParams : nativeAd != null ? nativeAd.adParams : null;
        return params == null ? 0 : params.weight;
    }

    public String getPlacementName() {
        String res = "";
        if (interstitialAd != null) {
            res = interstitialAd.placementName;
        } else if (nativeAd != null) {
            res = nativeAd.placementName;
        } else if (loader != null) {
            res = loader.placementName;
        }
        return res;
    }

}

// Stand-in for the Stark ad SDK's Athena network adapter: every load answers a placeholder (the word "Ad" and a solid shape; an interstitial shows the placeholder page); a tap on the native one opens the loading screen with its campaign, as the SDK did; it holds the ad data it is given.
package org.saturn.stark.athena.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.R;
import app.launcher.AdData;
import app.launcher.AdLoadCallback;
import app.launcher.AdParams;
import app.launcher.AdType;
import app.launcher.AthenaRequestFactory;
import app.launcher.InterstitialAd;
import app.launcher.InterstitialAdCallback;
import app.launcher.NativeAdData;
import app.launcher.NativeAdCallback;
import app.launcher.UrlDrawable;

import com.tools.athene.loading.LoadingActivity;

import org.saturn.stark.core.BaseCustomNetWork;

public class AthenaNative extends BaseCustomNetWork {
    /** The tag under which the loaders fetch no creative images: the placeholder has none to fetch. */
    public static final String SOURCE_TAG = "an";

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getSourceTag() {
        return SOURCE_TAG;
    }

    @Override
    public void loadAd(final Context context, final AdParams params, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.adType == AdType.TYPE_INTERSTITIAL && callback instanceof InterstitialAdCallback) {
                    ((InterstitialAdCallback) callback).onLoaded(new InterstitialAd(params));
                } else if (callback instanceof NativeAdCallback) {
                    final String word = context.getString(R.string.ad_interstitial_placeholder);
                    NativeAdData ad = new NativeAdData(params) {
                        @Override
                        public String getTitle() {
                            return word;
                        }

                        @Override
                        public void click(Context context) {
                            AthenaNativeAd athenaAd = new AthenaNativeAd(new AdData(word), null, null);
                            context.startActivity(new Intent(context, LoadingActivity.class)
                                    .putExtra("AtheneAdCampaign", AthenaRequestFactory.buildRequest(context, athenaAd))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    };
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(0xFF90A4AE);
                    ad.setPrimaryImage(new UrlDrawable(null, shape));
                    ad.placementName = params.sourceTag;
                    ((NativeAdCallback) callback).onLoaded(ad);
                }
            }
        });
    }

    public static class AthenaNativeAd {
        public String sessionId;
        private final AdData adData;
        private final String totalId;

        public AthenaNativeAd(AdData adData, String sessionId, String totalId) {
            this.adData = adData;
            this.sessionId = sessionId;
            this.totalId = totalId;
        }

        public AdData getAdData() {
            return adData;
        }

        public String getTotalId() {
            return totalId;
        }
    }
}

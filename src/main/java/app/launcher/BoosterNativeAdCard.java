/*
 * Result card that shows a native ad inside an inflated landing view. setIndex fetches the ad for
 * the notification code of the given index and binds it. setData hooks impression and click events
 * so they are reported with code 301 and the current result source, and a click also dismisses the
 * card.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrolin.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;
import com.dalrolin.project_xal.launcher.stark.ui.NativeLandingCardView;

public class BoosterNativeAdCard extends BoostSceneCardBase {

    private NativeLandingCardView adView;
    private NativeAdResponse ad;

    public BoosterNativeAdCard(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View root = LayoutInflater.from(getContext()).inflate(2131492956, this);
        adView = (NativeLandingCardView) root.findViewById(2131296384);
    }

    @Override
    public void onResultShown() {
        super.onResultShown();
    }

    @Override
    public int getChildType() {
        // Type 1 makes BoosterResultView.onCardActionClicked send an ad show event for this card.
        return 1;
    }

    @Override
    public String getChildDataKey() {
        // Stays null until setIndex finds an ad.
        return ad == null ? null : ad.getAdSource();
    }

    @Override
    public int setIndex(int index) {
        // A closed card skips the fetch; when no ad is returned, the card keeps its previous ad,
        // or none.
        if (!closed) {
            NativeAdResponse ad = AdManager.getInstance().getNativeAd(BoosterResultGuide.getNotificationCode(index));
            if (ad != null) {
                setData(ad);
            }
        }
        return super.setIndex(index);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hands the current ad and its view to AdBatch when the card leaves the window; ad may
        // still be null here.
        AdBatch.attachAdView(ad, adView);
    }

    private void setData(NativeAdResponse adResponse) {
        this.ad = adResponse;
        this.ad.setEventListener(new NativeAdEventListener() {
            @Override
            public void onAdImpression() {
                AdEventBuilder.adImpression(getContext(), 301, getChildDataKey())
                        .setFromSource(BoosterResultGuide.getResultSourceName()).send();
            }

            @Override
            public void onAdClicked() {
                AdEventBuilder.adClick(getContext(), 301, getChildDataKey())
                        .setFromSource(BoosterResultGuide.getResultSourceName()).send();
                dismiss();
            }
        });
        adView.setNativeAd(adResponse);
    }

    @Override
    public boolean canClose() {
        return true;
    }

    @Override
    public long getAutoCloseDuration() {
        // Thirty seconds, three times the ten used by AbstractBoosterCard subclasses.
        return 30 * 1000;
    }
}

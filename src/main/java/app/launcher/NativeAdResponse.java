package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * A loaded native ad as the launcher shows it. bindViews puts its image in the icon view and
 * registers the ad's view: the first bind counts as the impression, and a tap on the view opens the ad
 * (NativeAdData.click). Both go to the event listener.
 */
public class NativeAdResponse extends AdWrapper {
    private final Context context;
    private final NativeAdData nativeAd;
    private NativeAdEventListener eventListener;
    private View registeredView;
    private boolean impressed;
    private boolean recycled;

    public NativeAdResponse(Context context, NativeAdData nativeAd) {
        this.context = context.getApplicationContext();
        this.nativeAd = nativeAd;
    }

    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    public String getPlacementName() {
        return nativeAd.placementName;
    }

    /** The network that filled this ad, as the ad events report it. */
    public String getAdSource() {
        return nativeAd.adParams.sourceName;
    }

    public String getTitle() {
        return nativeAd.getTitle();
    }

    public String getText() {
        return nativeAd.getSummary();
    }

    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    public boolean isVideoAd() {
        return nativeAd.video;
    }

    public String getPrimaryImageUrl() {
        return nativeAd.getIconUrl();
    }

    public String getSecondaryImageUrl() {
        return nativeAd.getCoverUrl();
    }

    /** True while an image the ad names has not been downloaded yet. */
    public boolean isImageLoadRequired() {
        return (nativeAd.primaryImage == null && !TextUtils.isEmpty(getPrimaryImageUrl()))
                || (nativeAd.secondaryImage == null && !TextUtils.isEmpty(getSecondaryImageUrl()));
    }

    public void setEventListener(NativeAdEventListener listener) {
        this.eventListener = listener;
    }

    public void bindViews(AdViewHolder holder) {
        View view = holder.getContainerView();
        registeredView = view;
        if (holder.getIconView() instanceof ImageView && nativeAd.primaryImage != null) {
            ((ImageView) holder.getIconView()).setImageDrawable(nativeAd.primaryImage.getDrawable());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        if (!impressed) {
            impressed = true;
            nativeAd.show();
            if (eventListener != null) {
                eventListener.onAdImpression();
            }
        }
    }

    private void performClick() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
        nativeAd.click(context);
    }

    /** The view goes back to its owner; the ad is not shown again. */
    public void unregisterView(View view) {
        if (view != null && view == registeredView) {
            view.setOnClickListener(null);
            registeredView = null;
            recycled = true;
        }
    }

    public boolean isImpressed() {
        return impressed;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isExpired() {
        return nativeAd.isExpired();
    }

    public boolean isDestroyed() {
        return nativeAd.isDestroyed();
    }

    public void destroy() {
        if (registeredView != null) {
            unregisterView(registeredView);
        }
        eventListener = null;
        nativeAd.destroy();
    }
}

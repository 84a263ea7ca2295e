package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A native ad or offer as an ad network adapter delivers it: its creative, the params it was
 * requested with, and its life (shown, destroyed, expired after adParams.expiredMillis).
 */
public class NativeAd2 {
    public AdParams adParams;
    /** The source tag of the network that filled it, e.g. "an". */
    public String placementName;
    public int state;

    String title;
    String summary;
    String callToAction;
    String iconUrl;
    String coverUrl;
    String clickUrl;
    String posterUrl;
    String resourceId;
    boolean typeEnabled;
    boolean video;
    int sourceType;
    UrlDrawable primaryImage;
    UrlDrawable secondaryImage;

    private final long loadTime = System.currentTimeMillis();
    private RewardAdCallback callback;
    private boolean shown;
    private boolean destroyed;

    public NativeAd2(AdParams adParams) {
        this.adParams = adParams;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /** A tap on the shown ad: opens its click URL, from the app context. */
    public void click(Context context) {
        String url = getClickUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isTypeEnabled() {
        return typeEnabled;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setPrimaryImage(UrlDrawable image) {
        primaryImage = image;
    }

    public void setSecondaryImage(UrlDrawable image) {
        secondaryImage = image;
    }

    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > adParams.expiredMillis;
    }

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }

    public void destroy() {
        destroyed = true;
        callback = null;
        primaryImage = null;
        secondaryImage = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

/*
 * Adapters fill the package-visible fields, and callers such as NativeAdResponse read them through
 * the getters or, for the images, directly. click opens the click URL outside any activity, and
 * destroy runs the parent's teardown before dropping both downloaded images.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A native ad or offer as an ad network adapter delivers it, with its creative.
 */
public class NativeAdData extends LoadedAd {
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
    /**
     * primaryImage pairs with iconUrl and secondaryImage with coverUrl. A null image whose URL is
     * non-empty counts as still to download.
     */
    UrlDrawable primaryImage;
    UrlDrawable secondaryImage;

    public NativeAdData(AdParams adParams) {
        super(adParams);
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
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may be the application context, which NativeAdResponse passes, so the
            // activity needs its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failed start, such as no app handling the URL, is dropped silently.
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

    public void setPrimaryImage(UrlDrawable image) {
        primaryImage = image;
    }

    public void setSecondaryImage(UrlDrawable image) {
        secondaryImage = image;
    }

    @Override
    public void destroy() {
        super.destroy();
        primaryImage = null;
        secondaryImage = null;
    }
}

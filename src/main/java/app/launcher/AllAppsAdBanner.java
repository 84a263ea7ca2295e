/*
 * Shows one native ad as a banner inside a given FrameLayout and slides it in and out of view.
 * loadAd registers a listener under a fixed placement key and then requests an ad. When the ad
 * arrives, the listener inflates the banner, binds the ad's views and sends show, impression and
 * click events. slideIn and slideOut animate translationY and switch the banner between VISIBLE
 * and GONE. The visible flag records the last requested state, so a banner that arrives later
 * starts in that state. removeAd detaches the banner and drops the listener.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AllAppsAdBanner {

    /**
     * Slides the banner down by its height plus margin and sets it GONE at the end; slideOut
     * builds it lazily.
     */
    private ObjectAnimator showAnimator;
    /**
     * Slides the banner back up to translationY 0 and makes it VISIBLE when it starts; slideIn
     * builds it lazily.
     */
    private ObjectAnimator hideAnimator;
    private FrameLayout container;
    private View bannerView;
    /**
     * The last delivered ad; removeAd keeps it, so hasAd also checks bannerView.
     */
    private NativeAdResponse adResult;
    // for sliding
    private int shownMeasuredHeight;
    /**
     * The height showAnimator was built for, as shownMeasuredHeight is for hideAnimator; a
     * changed, positive measured height makes the slide method rebuild its animator.
     */
    private int hiddenMeasuredHeight;
    /**
     * The last requested state: loadAd and slideIn set it true and slideOut sets it false. A
     * banner inflated later is made VISIBLE or GONE from it.
     */
    private boolean visible;
    private int bottomMarginPx, sidePaddingPx;

    public AllAppsAdBanner(FrameLayout container) {
        this.container = container;
        // With a null container both margins stay 0 and loadAd returns at once.
        if (this.container != null) {
            Context context = this.container.getContext();
            bottomMarginPx = DensityUtils.dpToPx(context, 12.0F);
            sidePaddingPx = DensityUtils.dpToPx(context, 36.0F);
        }
    }

    public void loadAd() {
        // No request is made while the container is null or not VISIBLE.
        if (container == null || container.getVisibility() != View.VISIBLE) {
            return;
        }

        container.removeView(bannerView);

        visible = true;
        // The listener is registered before requestNative, so it is already in place when the ad
        // is delivered.
        AdManager.getInstance().setNativeListener(new AdManager.NativeListener() {
            @Override
            public void onNativeReady(final NativeAdResponse ad) {
                super.onNativeReady(ad);

                adResult = ad;

                // The view is inflated without a parent, so the params below set its size: full
                // width, its own height, a bottom margin and equal side margins.
                bannerView = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_overlay, null);

                TextView adTitle = (TextView) bannerView.findViewById(R.id.ad_title);
                TextView adBody = (TextView) bannerView.findViewById(R.id.ad_body);
                TextView adCallToAction = (TextView) bannerView.findViewById(R.id.ad_calltoaction);
                FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerParam.bottomMargin = bottomMarginPx;
                bannerParam.leftMargin = sidePaddingPx;
                bannerParam.rightMargin = sidePaddingPx;
                container.addView(bannerView, bannerParam);
                // A slideOut made before the ad arrived therefore keeps the new banner GONE.
                bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);

                AdBatch.bindAdViews(ad, adTitle, adCallToAction, adBody);

                AdViewHolder.Builder viewHolderBuilder = new AdViewHolder.Builder(bannerView)
                        .setTitleId(R.id.ad_title)
                        .setBodyId(R.id.ad_body)
                        .setIconId(R.id.ad_icon)
                        .setCallToActionId(R.id.ad_calltoaction)
                        .setCoverImageId(R.id.ad_cover_img);
                AdViewHolder viewHolder = viewHolderBuilder.build();

                // The show event is sent as soon as the banner is added, while impression and
                // click events come later from the ad's own listener; all of them, like the
                // request event, carry code 304.
                AdEventBuilder.adShow(container.getContext(), 304, ad.getAdSource()).send();

                ad.setEventListener(new NativeAdEventListener() {
                    @Override
                    public void onAdImpression() {
                        AdEventBuilder.adImpression(container.getContext(), 304, ad.getAdSource()).send();
                    }

                    @Override
                    public void onAdClicked() {
                        AdEventBuilder.adClick(container.getContext(), 304, ad.getAdSource()).send();
                    }
                });

                ad.bindViews(viewHolder);
            }

        }, "LAUP-AllappsBtm-Native-0004");

        // A request refused by requestNative sends no event, and the listener stays registered
        // either way.
        if (AdManager.getInstance().requestNative("LAUP-AllappsBtm-Native-0004")) {
            AdEventBuilder.adRequest(LauncherApp.getContext(), 304).send();
        }

    }

    public void slideIn() {
        // This runs only when a banner exists and is not VISIBLE. Otherwise only the flag changes,
        // and a banner inflated later reads it.
        if (bannerView != null && bannerView.getVisibility() != View.VISIBLE) {
            // The animator is rebuilt on first use or when the height has changed to a positive
            // value; a height of 0 keeps the old one. Example: height 200px and margin 24px
            // animate translationY from 224 to 0 over 400 ms.
            if (hideAnimator == null || (shownMeasuredHeight != bannerView.getMeasuredHeight() && bannerView.getMeasuredHeight() > 0)) {
                shownMeasuredHeight = bannerView.getMeasuredHeight();
                hideAnimator = ObjectAnimator.ofFloat(bannerView, "translationY", shownMeasuredHeight + bottomMarginPx, 0);
                hideAnimator.setDuration(400);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // This is needed because slideOut leaves the banner GONE; without it the
                        // slide would run on a hidden view.
                        bannerView.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (showAnimator != null && showAnimator.isStarted()) {
                // end() jumps a running slide-out to its final value and runs its end listener, so
                // the two slides don't overlap.
                showAnimator.end(); // to end/cancel the previous animator
            }
            // A slide-in that is already running is left alone, not restarted.
            if (!hideAnimator.isStarted()) {
                hideAnimator.start();
            }
            visible = true;
        } else {
            visible = true;
        }
    }

    public void slideOut() {
        if (bannerView != null && bannerView.getVisibility() != View.GONE) {
            if (showAnimator == null || (hiddenMeasuredHeight != bannerView.getMeasuredHeight() && bannerView.getMeasuredHeight() > 0)) {
                hiddenMeasuredHeight = bannerView.getMeasuredHeight();
                // Example: height 200px and margin 24px animate translationY from 0 to 224. The
                // end listener's null check covers a removeAd made during the slide.
                showAnimator = ObjectAnimator.ofFloat(bannerView, "translationY", 0, hiddenMeasuredHeight + bottomMarginPx);
                showAnimator.setDuration(400);
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (bannerView != null) {
                            bannerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            if (hideAnimator != null && hideAnimator.isStarted()) {
                // Ending a running slide-in puts translationY at 0, so the slide-out starts from
                // the resting position.
                hideAnimator.end(); // to end/cancel the previous animator
            }
            if (!showAnimator.isStarted()) {
                showAnimator.start();
            }
            visible = false;
        } else {
            visible = false;
        }
    }

    public boolean hasAd() {
        // True from delivery of an ad until removeAd clears bannerView.
        return bannerView != null && adResult != null;
    }

    public void removeAd() {
        if (container != null) {
            container.removeView(bannerView);
            AdManager.getInstance().removeNativeListener("LAUP-AllappsBtm-Native-0004");
            AdBatch.attachAdView(adResult, bannerView);
            // After this, hasAd is false and slideIn or slideOut only change the flag until
            // another ad is delivered.
            bannerView = null;
        }
    }
}

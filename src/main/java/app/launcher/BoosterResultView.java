/*
 * Shows the result panel after a clean. A banner first plays an icon animation, then reveals
 * content with a freed-size title and one result card picked at runtime. The constructor records
 * the scene type as the result source and builds the views. The caller sets the size, then runs
 * startCleanAnimation. Its finish callback calls showResult, which scales the content in, then
 * creates and attaches the card through showResultCard and logs what is shown. Back, home, folder
 * and close events go to the card or listener with an event log, and release drops the listener
 * and tells the card it was removed.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.performance.floaticon.scene.BoostActiveCard;
import com.dalrolin.project_xal.launcher.performance.floaticon.scene.BoostGuideCard;
import com.dalrolin.project_xal.launcher.performance.view.BannerSpreadView;
import com.dalrolin.project_xal.launcher.performance.view.CleanIconAnimationLayout;
import com.dalrolin.project_xal.launcher.service.LauncherService;

import java.util.Random;

public class BoosterResultView extends FrameLayout implements View.OnClickListener {

    /**
     * Scene type from the constructor; it is passed to the card as its index and used for
     * notification codes and event source names.
     */
    private int sceneType;
    /**
     * Freed amount set by setCleanedSize; it is divided by 1024 to get the number shown with an MB
     * suffix.
     */
    private long cleanedSize;
    private ResultCard card;
    private BannerSpreadView bannerView;
    private TextView titleText;
    private CleanIconAnimationLayout iconAnimationLayout;
    private ViewGroup cardContainer;
    private View contentView;
    private ResultCardListener listener;
    /**
     * False until enableTouchDismiss is called, so outside touches don't close the panel by
     * default.
     */
    private boolean touchDismissed;

    public BoosterResultView(Context context, ResultCardListener listener, int type) {
        super(context);
        this.listener = listener;
        sceneType = type;
        // Set before initViews so that the ad request event there already carries this source
        // name.
        BoosterResultGuide.setResultSource(sceneType);
        initViews(context);
    }

    private void initViews(Context context) {
        bannerView = new BannerSpreadView(context);
        Point size = DensityUtils.getScreenSize(context);
        int minSide = Math.min(size.x, size.y);
        // Banner width is the shorter screen side minus 16dp on each side; on a 1080x1920 screen
        // where 16dp is 48px, that gives 1080 - 96 = 984px.
        int margin = DensityUtils.dp2px(context, 16) * 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minSide - margin, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(bannerView, layoutParams);
        bannerView.findViewById(2131296677).setOnClickListener(this);
        titleText = (TextView) bannerView.findViewById(2131296686);
        contentView = bannerView.findViewById(2131296678);
        iconAnimationLayout = (CleanIconAnimationLayout) bannerView.findViewById(2131296675);
        cardContainer = (ViewGroup) bannerView.findViewById(2131296676);

        // The early ad request is skipped when the flag is off or a guide card is due, since
        // createCard then picks a guide before the ad.
        if (!LorvoViaConfig.isFlag2Enabled()
                || BoosterResultGuide.shouldShowFloatGuide(context)
                || BoosterResultGuide.shouldShowGuide(context)) {
            return;
        }
        if (AdManager.getInstance().requestNative(BoosterResultGuide.getNotificationCode(sceneType))) {
            AdEventBuilder.adRequest(LauncherApp.getApplicationContext(), 301)
                    .setFromSource(BoosterResultGuide.getResultSourceName()).send();
        }
    }

    private ResultCard createCard(int sceneType) {
        Context context = getContext();
        // Counts result shows across runs: a stored 4 becomes index 5, which is written back
        // whichever card is picked.
        int index = PreferenceUtils.getInt(context, "performance_shared_prefs",
                "sp_key_booster_float_result_show_times", 0);
        index++;
        ResultCard card = null;
        // Priority order is set-default guide, other guide, a ready native ad, a valid active
        // card, then the empty card, so every branch assigns a card.
        if (BoosterResultGuide.shouldShowFloatGuide(context)) {
            card = new SetDefaultCard(context);
            // Records how many times the set-default guide was shown and the show index at which
            // it last appeared, 5 in the example above.
            int defaultTimes = PreferenceUtils.getInt(context, "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_times", 0);
            PreferenceUtils.putInt(context, "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_times", ++defaultTimes);
            PreferenceUtils.putInt(context, "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_last_index", index);
        } else if (BoosterResultGuide.shouldShowGuide(context)) {
            card = new BoostGuideCard(context);
        } else if (AdManager.getInstance().requestNativeOne(BoosterResultGuide.getNotificationCode(sceneType))) {
            card = new BoosterNativeAdCard(context);
        } else if (BoosterResultGuide.isCardValid(context)) {

            card = new BoostActiveCard(context);

        } else {
            card = new BoosterEmptyCard(context);
        }
        PreferenceUtils.putInt(context, "performance_shared_prefs",
                "sp_key_booster_float_result_show_times", index);
        card.setListener(listener);
        // Cards receive the scene type, not the show count, as their index.
        card.setIndex(sceneType);

        return card;
    }

    public boolean startCleanAnimation() {
        bannerView.start();
        String s;
        Random rand = new Random();
        // Picks one of two title strings with equal odds while the animation runs.
        if (rand.nextInt(2) == 0) {
            s = getResources().getString(2131755229);
        } else {
            s = getResources().getString(2131755230);
        }
        titleText.setText(s);
        iconAnimationLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        iconAnimationLayout.requestStop();
        iconAnimationLayout.setCallBack(new CleanIconAnimationLayout.Callback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onFinish(boolean interrupted) {
                showResult();
            }

            @Override
            public void onSettle() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onProgress(float progress) {

            }
        });
        iconAnimationLayout.startAnimations();
        return true;
    }

    public void showResult() {
        if (contentView != null) {
            // Content starts at zero scale and grows to full size over 480ms. The end listener
            // sets the scale to 1 again, which also covers a cancelled animation, since cancelling
            // ends the animator too.
            contentView.setScaleX(0f);
            contentView.setScaleY(0f);
            contentView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = AnimatorUtil.ofPropertyValuesHolder(contentView, new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f)});
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    if (contentView != null) {
                        contentView.setScaleX(1.0f);
                        contentView.setScaleY(1.0f);
                    }
                }
            });
            animator.setDuration(480);
            animator.start();
        }
        if (iconAnimationLayout != null) {
            iconAnimationLayout.setVisibility(View.GONE);
        }
        BusRegistry.getBus(1010000).post(new CodeEvent(1010009));
        showResultCard(false);
        // Runs after showResultCard so that card is already set when the shown card is logged.
        onCardActionClicked();
    }

    public boolean showResultCard(boolean reloadBanner) {
        Context context = getContext();
        // Starts LauncherService with the clean-state action each time a result card is shown.
        context.startService(new Intent(context, LauncherService.class)
                .setAction("action_clean_func_state_changed"));

        card = createCard(sceneType);

        if (titleText != null) {
            // For example, a cleanedSize of 102400 gives 100, which is above 30, so the title
            // first shows 20MB; a value of 25 stays 25MB. Below 1024 the quotient is 0 and a fixed
            // string is shown instead.
            long sizeMb = cleanedSize / 1024;
            if (sizeMb > 0) {
                long newSize = sizeMb > 30 ? (long) (0.2f * sizeMb) : sizeMb;
                titleText.setText(FeatureFlags2.getColoredString(getContext(), 2131755228,
                        2131099713, 1, newSize + "MB"));
            } else {
                titleText.setText(2131755227);
            }
        }

        if (reloadBanner) {
            bannerView.start();
        }

        AdEventBuilder.adPositionShow(getContext(), 301).setFromSource(BoosterResultGuide.getResultSourceName()).send();

        if (titleText != null) {
            long sizeKBytes = cleanedSize / 1024;
            // Only values above 30 animate, matching the 20% starting value set above; 100 counts
            // from 20MB up to 100MB after the delay.
            if (sizeKBytes > 30) {
                scheduleSizeAnimation(sizeKBytes);
            }
        }

        if (card != null) {
            // The enter animation starts before the cell view is added to the container.
            card.startEnterAnimation(600);
        }

        if (card == null) {
            return false;
        }

        // Being focusable in touch mode lets the panel receive key events such as back, which
        // onKeyDown handles.
        setFocusableInTouchMode(true);
        if (card != null) {
            cardContainer.addView(card.getCellView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (card != null) {
            card.onAttached();
        }

        return true;
    }

    public void scheduleSizeAnimation(final long fullSize) {
        // The 480ms delay equals the content scale-in duration, so counting starts once the
        // content is fully grown and then runs for 800ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSizeText(fullSize);
            }
        }, 480);
    }

    private void animateSizeText(final long fullSize) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                updateSizeText(fullSize, animation);
            }
        });
        animator.start();
    }

    // Counts the shown size up from 20% to 100% of fullSize
    private void updateSizeText(long fullSize, final ValueAnimator animation) {
        float factor = animation.getAnimatedFraction();
        // At fraction 0.5 with fullSize 100, this gives 0.5 * 80 + 20 = 60, shown as 60MB.
        float size = factor * (0.8f * fullSize) + fullSize * 0.2f;
        titleText.setText(FeatureFlags2.getColoredString(getContext(), 2131755228, 2131100053, 1,
                ((long) (size)) + "MB"));
    }

    public void onBackPressed() {
        // This and the other forwarding methods do nothing, and log no event, when no card exists.
        if (card != null) {
            card.onBackPressed();
            EventBuilders.action("boost_result_page").setName("back_press")
                    .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
        }
    }

    public void onFolderClicked() {
        if (card != null) {
            card.onFolderClicked();
            EventBuilders.action("boost_result_page").setName("folder")
                    .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
        }
    }

    public void onFolderOpened() {
        if (card != null) {
            card.onFolderOpened();
            EventBuilders.action("boost_result_page").setName("folder")
                    .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is forwarded to the card, but the key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setCleanedSize(long cleanedSize) {
        this.cleanedSize = cleanedSize;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The close event is logged even when the listener is already released.
        if (id == 2131296677) {
            if (listener != null) {
                listener.dismiss();
            }
            EventBuilders.action("boost_result_page").setName("close")
                    .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // ACTION_OUTSIDE reaches this view only when its window watches outside touches, and it
        // dismisses only after enableTouchDismiss was called.
        if (ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            if (listener != null && touchDismissed) {
                listener.dismiss();
                EventBuilders.action("boost_result_page").setName("touch")
                        .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void release() {
        // Clearing the listener stops later close or outside touches from dismissing. onRemoved
        // lets the card stop its own work, for example SetDefaultCard cancelling its bounce.
        listener = null;
        ResultCard card = this.card;
        if (card != null) {
            card.onRemoved();
        }
    }

    public void enableTouchDismiss() {
        touchDismissed = true;
    }

    public void onHomePressed() {
        if (card != null) {
            card.onHomePressed();
            EventBuilders.action("boost_result_page").setName("home")
                    .setFromSource(BoosterResultGuide.getSourceName(sceneType)).send();
        }
    }

    public int getCurChildType() {
        // 64 is the empty card's type, so having no card and holding an empty card read the same.
        return card == null ? 64 : card.getChildType();
    }

    public String getCurChildDataKey() {
        return card == null ? null : card.getChildDataKey();
    }

    public void onCardActionClicked() {
        // Expects card to be set, as it is after showResultCard. Type 1, which BoosterNativeAdCard
        // reports, is logged as an ad show; type 8 with the key set_default logs a guide
        // impression.
        if (card.getChildType() == 1) {
            AdEventBuilder.adShow(getContext(), 301, card.getChildDataKey())
                    .setFromSource(BoosterResultGuide.getResultSourceName()).send();
        } else if (getCurChildType() == 8 && "set_default".equals(getCurChildDataKey())) {
            GuideEventLogger.impression(9).report();
        }
    }
}

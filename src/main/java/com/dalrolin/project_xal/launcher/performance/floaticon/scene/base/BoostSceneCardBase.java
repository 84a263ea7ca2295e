/*
 * Card base that schedules an automatic dismiss, plays an enter animation and closes the card on
 * launcher navigation events once its entry has finished. startEnterAnimation posts the dismiss
 * after getAutoCloseDuration (5000 ms unless overridden), starts the animation, then hands over to
 * the parent. The end of the animation clears animating, sets finished and reports shown. The
 * closed flag, set by dismiss and on detach, stops any later animation from starting.
 */
package com.dalrolin.project_xal.launcher.performance.floaticon.scene.base;

import androidx.appcompat.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.launcher.LauncherApp;

/**
 * FloatIcon Card base
 */

public abstract class BoostSceneCardBase extends AbsCleanToastChild {

    /**
     * Handler bound to the constructing thread; it carries the pending auto-close callback, which
     * is cleared on re-entry and on detach.
     */
    private Handler autoCloseHandler = new Handler();
    private Animation cardAnimation;
    protected Context appContext = LauncherApp.getContext();
    protected boolean closed = false;

    public BoostSceneCardBase(Context context) {
        this(context, null);
    }

    public BoostSceneCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int startEnterAnimation(long durationMillis) {
        long autoCloseTimeMs = getAutoCloseDuration();
        if (autoCloseTimeMs > 0) {
            // Clearing earlier callbacks first means repeated calls restart the countdown instead
            // of stacking several dismisses.
            autoCloseHandler.removeCallbacksAndMessages(null);
            autoCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoCloseTimeMs);
        }
        // Order matters: startCardAnimation sets animating before super runs, so super skips its
        // instant onResultShown. If the card is already closed, no animation starts and super
        // reports shown at once.
        startCardAnimation(durationMillis);
        return super.startEnterAnimation(durationMillis);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        closed = true;
    }

    protected void startCardAnimation(long duration) {
        if (!closed) {
            cardAnimation = AnimationUtils.loadAnimation(appContext, R.anim.boost_scene_card_enter);
            cardAnimation.setDuration(duration);
            // The 880 ms start offset delays the visible entry, so onResultShown fires about
            // duration plus 880 ms after the start.
            cardAnimation.setStartOffset(880L);
            cardAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    finished = true;

                    onResultShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(cardAnimation);
            animating = true;
        }
    }

    @Override
    public int onFolderClicked() {
        // Unlike the other navigation handlers, a folder click also consults canClose, letting
        // subclasses keep the card open.
        if (finished && canClose()) {
            dismiss();
        }
        return super.onFolderClicked();
    }

    @Override
    public int onFolderOpened() {
        if (finished) {
            dismiss();
        }
        return super.onFolderOpened();
    }

    @Override
    public int onHomePressed() {
        if (finished) {
            dismiss();
        }
        return super.onHomePressed();
    }

    @Override
    public int onBackPressed() {
        if (finished) {
            dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoCloseHandler.removeCallbacksAndMessages(null);
        // Marking closed here prevents a later startEnterAnimation from loading a new animation on
        // a detached view.
        closed = true;

        if (cardAnimation != null) {
            cardAnimation.cancel();
            clearAnimation();
        }
    }

    /**
     * Hook for subclasses; only onFolderClicked consults it.
     */
    protected boolean canClose() {
        return true;
    }

    /**
     * Milliseconds before the automatic dismiss; zero or a negative value disables the timer.
     */
    protected long getAutoCloseDuration() {
        return 5000;
    }

    @Override
    public int onRemoved() {
        return super.onRemoved();
    }
}

/*
 * Progress bar wrapper with a star view that flies across the screen width while loading.
 * Visibility drives the animation state. Making the view visible allows startFlyAnimation to run,
 * and any other visibility blocks it and cancels the animators. startFlyAnimation builds a new fly
 * animator on each call and starts it only when the network is available. A handler message with
 * code 4096 hides the view.
 */
package org.solrirel.searchbrowser.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.Interpolators;
import app.launcher.NetworkUtils;

public class FasterProgressBar extends FrameLayout {
    private View flyStar;
    private ProgressBar progressBar;

    private ObjectAnimator flyAnimator;
    private ObjectAnimator secondAnimator;
    private ObjectAnimator thirdAnimator;
    /**
     * Starts true, so startFlyAnimation works even before setVisibility is ever called.
     */
    private boolean shouldAnimate = true;

    /**
     * The handler is bound to the looper of the thread that builds the view. Message 4096 makes
     * the bar invisible, and through the setVisibility override that also cancels the animations.
     */
    private Handler hideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4096:
                    FasterProgressBar.this.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };


    public FasterProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        enableHardwareLayer();
    }

    /**
     * Runs after initViews, which must come first because it sets progressBar.
     */
    private final void enableHardwareLayer() {
        // hardware layer for the progress bar
        if (getNormalProgressBar() != null) {
            getNormalProgressBar().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private final void initViews() {
        LayoutInflater.from(getContext()).inflate(ChannelLayoutIds.tersearch_faster_progress_bar, this);
        flyStar = findViewById(ChannelViewIds.fly_star);
        progressBar = (ProgressBar) findViewById(ChannelViewIds.progress_bar);
    }

    public ProgressBar getNormalProgressBar() {
        return progressBar;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            shouldAnimate = true;
        } else {
            shouldAnimate = false;
            cancelAnimations();
        }
    }

    public final void startFlyAnimation() {
        try {
            // The previous animator is cancelled before the shouldAnimate check, so a call made
            // while hidden still stops an earlier run.
            if (flyAnimator != null) {
                flyAnimator.cancel();
            }

            if (!shouldAnimate) {
                return;
            }

            // The star moves from a fifth of the screen width to the full width, so on a
            // 1080-pixel screen it travels from 216 to 1080 pixels. Integer division truncates the
            // start value.
            flyAnimator = ObjectAnimator.ofFloat(flyStar, "translationX",
                            getResources().getDisplayMetrics().widthPixels / 5,
                            getResources().getDisplayMetrics().widthPixels);
            flyAnimator.setDuration(900);
            flyAnimator.setInterpolator(Interpolators.accelerateInterpolator);
            flyAnimator.setRepeatMode(ValueAnimator.RESTART);
            // With 50 repeats the animation plays 51 cycles of 900 ms, about 46 seconds plus the
            // 100 ms start delay.
            flyAnimator.setRepeatCount(50);
            flyAnimator.setStartDelay(100);
            flyAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    flyStar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Without a network the animator is built but not started, so the star keeps its
            // current state.
            if(NetworkUtils.isNetworkAvailable(getContext())) {
                flyAnimator.start();
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    /**
     * Each animator is handled in its own try block, so a failure on one does not stop the others
     * from being cancelled. Null animators are skipped.
     */
    public final void cancelAnimations() {
        try {
            if (flyAnimator != null) {
                flyAnimator.cancel();
                flyAnimator.removeAllListeners();
            }
        } catch (Exception ex) {
            // no-op
        }

        try {
            if (secondAnimator != null) {
                secondAnimator.cancel();
                secondAnimator.removeAllListeners();
            }
        } catch (Exception ex) {
            // no-op
        }

        try {
            if (thirdAnimator != null) {
                thirdAnimator.cancel();
                thirdAnimator.removeAllListeners();
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

/*
 * Shows one of two states inside a single inflated layout: a spinning loading indicator or an
 * exception panel. The two are kept apart, because showLoading hides the panel before showing and
 * rotating the spinner, and showExceptionView stops and hides the spinner before showing the
 * panel. The rotation animator is built once in the constructor, after the views are looked up,
 * because it targets the loading ImageView. The attach and detach callbacks resume and pause it.
 */
package com.telderix.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.CallShowResources;

/**
 * 用来展示与播放场景相关的状态，包括loading和异常
 */
public class ScenePromptView extends RelativeLayout {

    private ImageView loadingView;
    private ObjectAnimator rotationAnimator;
    private BaseExceptionView exceptionView;


    public ScenePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first because findViewById only finds views that are already
        // children here, and initAnimator must follow initViews because it needs loadingView to be
        // set.
        inflate(context, CallShowResources.Layout2.call_show_scene_prompt_view, this);
        initViews();
        initAnimator();
    }

    private void initViews() {
        loadingView = findViewById(CallShowResources.Ids.scene_prompt_loading_view);
        exceptionView = findViewById(CallShowResources.Ids.scene_prompt_exception_view);
    }

    private void initAnimator() {
        // One full turn per second (0 to 360 degrees over 1000 ms), linear and restarting forever.
        // It runs until hideLoading cancels it; it pauses while the view is detached.
        rotationAnimator = ObjectAnimator
                .ofFloat(loadingView, View.ROTATION, 0, 360);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }


    /**
     * Passes the listener straight to the exception panel; when it fires depends on
     * BaseExceptionView.
     */
    public void setTapReloadListener(BaseExceptionView.OnTapReloadListener listener) {
        exceptionView.setTapReload(listener);
    }


    /**
     * 启动loading动画
     */
    private void startLoadingAnimation() {
        // The isRunning guard stops repeated showLoading calls from restarting the turn at 0
        // degrees, which would make the spinner jump.
        if (!rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    /**
     * 停止loading动画
     */
    private void stopLoadingAnimation() {
        // Cancel leaves the image at whatever angle it had reached; the next start begins again
        // from 0.
        if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    private void setLoadingViewVisibility(boolean visible) {
        // The XOR is true only when the current state differs from the request: visible=true while
        // already VISIBLE gives true^true=false and nothing is written. An INVISIBLE view asked to
        // hide gives false^false and stays INVISIBLE rather than becoming GONE.
        if (loadingView.getVisibility() == View.VISIBLE ^ visible) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setExceptionViewVisibility(boolean visible) {
        if (exceptionView.getVisibility() == View.VISIBLE ^ visible) {
            exceptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展示异常提示页
     *
     * @param networkAvailable 是否有网
     */
    public void showExceptionView(boolean networkAvailable) {
        // The spinner is stopped and hidden first, and the network flag is set before the panel
        // becomes visible.
        hideLoading();
        exceptionView.setNetworkStatus(networkAvailable);
        setExceptionViewVisibility(true);
    }

    /**
     * 关闭异常提示页
     */
    public void hideExceptionView() {
        setExceptionViewVisibility(false);
    }


    /**
     * 展示loading
     */
    public void showLoading() {
        // Mirrors showExceptionView: the panel is hidden before the spinner appears, so both are
        // never shown together.
        hideExceptionView();
        setLoadingViewVisibility(true);
        startLoadingAnimation();
    }

    /**
     * 关闭loading
     */
    public void hideLoading() {
        setLoadingViewVisibility(false);
        stopLoadingAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // resume only affects an animator that was paused; a cancelled or never-started one stays
        // stopped.
        rotationAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing keeps the current angle, so re-attaching continues the turn instead of
        // restarting it.
        rotationAnimator.pause();
        super.onDetachedFromWindow();
    }
}

/*
 * Layout that hosts the turbine track and icon animation, then reveals the result content. The
 * activity hands over icons and texts and starts the animations. When onBegin arrives, both
 * animation views are removed and an 800 ms reveal scales the icon in, fades the content in and
 * slides it up by 120 dp. At the reveal's end it notifies the result callback and, unless
 * cancelAnimations ran, opens CleanResultActivity with the freed memory and asks the finish
 * callback to close the host.
 */
package com.dalrolin.project_xal.launcher.performance.turbine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import com.dalrolin.project_xal.launcher.performance.view.CleanIconAnimationLayout;

import java.util.List;

import app.launcher.DeviceChecks;
import app.launcher.DensityUtils;

/**
 * A Layout that hold show up the turbine animation and the result
 */
public class BoosterTurbineResultLayout extends FrameLayout implements View.OnClickListener,
        BoosterTurbineTrackLayout.TrackCallback, CleanIconAnimationLayout.Callback{

    private CleanIconAnimationLayout iconAnimationLayout;
    private FinishCallback finishCallback;
    private View contentView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconImage;
    private ValueAnimator iconAnimator;
    /**
     * Extra top margin in pixels (120 dp) that pushes the content below its layout position until
     * the reveal slides it back.
     */
    private int topOffset;
    private int baseTopMargin;
    private ValueAnimator revealAnimator;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Set only by cancelAnimations; stops the end of the reveal from launching the next page and
     * finishing the host.
     */
    private Boolean cancelled = false;
    private int freedMemory;
    private String fromSource;
    private LinearLayout clickLayout;

    /**
     * On the device this check matches, the content skips the alpha fade during the reveal.
     */
    public static boolean shouldSkipAlpha() {
        return DeviceChecks.isGTN7100();
    }

    public BoosterTurbineResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private BoosterTurbineTrackLayout trackLayout;

    private ResultCallback resultCallback;

    public void setIFinishCallBack(FinishCallback callBack){
        finishCallback = callBack;
    }

    private void initViews(Context context) {
        computeTopOffset();

        LayoutInflater.from(context).inflate(R.layout.fragment_cleanresulttaup,this);

        clickLayout = (LinearLayout)findViewById(R.id.clickLayout);
        clickLayout.setOnClickListener(this);

        trackLayout = (BoosterTurbineTrackLayout) findViewById(R.id.track_layout);
        trackLayout.setCleanTurbineAnimationCallback(this);

        iconAnimationLayout = (CleanIconAnimationLayout) findViewById(R.id.turbine_icon_layout);
        iconAnimationLayout.setCallBack(this);
        iconImage = (ImageView) findViewById(R.id.turbine_icon_image);
        contentView = findViewById(R.id.turbine_content_layout);
        titleView = (TextView) findViewById(R.id.tv_pin_azimuth_tb_title);
        summaryView = (TextView) findViewById(R.id.tv_use_tb);

        // The layout's own top margin is kept so the offset can be added now and removed during
        // the reveal; the content starts shifted down by topOffset.
        contentParams = (LayoutParams) contentView.getLayoutParams();
        baseTopMargin = contentParams.topMargin;
        contentParams.topMargin = topOffset + baseTopMargin;
    }


    private void computeTopOffset() {
        topOffset = DensityUtils.dip2px(getContext(), 120.0F);
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Starts the icon animation and the track; the activity calls it during setup, after handing
     * over the icons.
     */
    public void stopAnimations() {
        if (iconAnimationLayout != null) {
            iconAnimationLayout.startAnimations();
        }

        if (trackLayout != null) {
            trackLayout.startTrack();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBegin() {

        startRevealAnimation();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onFinish(boolean displayResult) {

    }

    @Override
    public void onExpand() {

    }

    @Override
    public void onSettle() {

    }

    @Override
    public void onTrackEnd() {

    }

    public void onHostStart() {

    }

    public void onHostStop() {

    }

    private void startRevealAnimation() {

        // Both animation views are taken out of the hierarchy so the result content is shown in
        // their place.
        removeView(trackLayout);
        removeView(iconAnimationLayout);

        iconImage.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

        revealAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        revealAnimator.setDuration(800);
        revealAnimator.addUpdateListener(valueAnimator -> applyRevealFraction(valueAnimator));

        revealAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // resultCallback and finishCallback are used without null checks, so both setters
                // must have run before the reveal ends.
                resultCallback.onResultReady();

                if (!cancelled) {

                    CleanResultActivity.launchFromTurbo(getContext(),(long)freedMemory);

                    finishCallback.onFinishRequested();
                }
            }
        });
        revealAnimator.start();
    }

    private void applyRevealFraction(ValueAnimator animation) {
        float frac = animation.getAnimatedFraction();
        iconImage.setScaleX(frac);
        iconImage.setScaleY(frac);

        if (!shouldSkipAlpha()) {
            contentView.setAlpha(frac);
        }

        // The margin shrinks with the interpolated fraction: with a topOffset of 360 px it is base
        // + 180 at 0.5, and at 1 the content rests at its layout margin.
        contentParams.topMargin = baseTopMargin + (int) Math.max(topOffset - topOffset * frac, 0);
        contentView.setLayoutParams(contentParams);
        postInvalidate();
    }

    public void setCleanMemoryTitleText(String text) {
        titleView.setText(text);
    }

    public void setCleanMemorySummaryText(String text) {
        summaryView.setText(text);
    }

    public void setCleanMemoryIconList(List<Drawable> iconList) {
        if (trackLayout != null) {
            trackLayout.setAppIconList(iconList);
        }
    }

    public void setCleanTurbineResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }


    public interface ResultCallback {
        void onResultReady();
    }

    public interface FinishCallback {
        void onFinishRequested();
    }


    /**
     * Kept until the reveal ends; the activity sets it 4500 ms after setup.
     */
    public void setFreedMemory(int memory) {
        this.freedMemory = memory;
    }

    /**
     * Setting cancelled first matters because cancel() still triggers onAnimationEnd:
     * onResultReady runs, but the next page is not launched and the host does not finish.
     */
    public void cancelAnimations() {

        cancelled = true;

        if (iconAnimator != null && iconAnimator.isStarted()) {
            iconAnimator.cancel();
            iconAnimator = null;
        }

        if (revealAnimator != null && revealAnimator.isStarted()) {
            revealAnimator.cancel();
            revealAnimator = null;
        }
        if (trackLayout != null) {
            trackLayout.stopTrack();
        }
    }

    /**
     * A tap on the click area finishes the host at any time, without launching the result page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clickLayout:
                if(finishCallback!=null){
                    finishCallback.onFinishRequested();
                }
                break;
        }

    }
}

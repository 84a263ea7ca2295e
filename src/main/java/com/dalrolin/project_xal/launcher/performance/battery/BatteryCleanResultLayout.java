/*
 * Result screen that shows an optimization view with content below it that fades in and slides up
 * into place. Construction inflates the layout and, on the first global layout pass, measures the
 * optimization view, pushes it down by topOffset and builds the fade animator without starting it.
 * startAnimation() then runs both animations, and the end of the fade fires
 * AnimatorCallback.onFinished(). setProlongValue() fills the gained-time text, and stopAnimation()
 * cancels the fade without reporting it and releases the optimization view.
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.DensityUtils;

@SuppressLint("LongLogTag")
public class BatteryCleanResultLayout extends FrameLayout {
    
    private String fromSource;
    private BatteryOptimizationView optimizationView;
    private View contentView;
    private TextView titleView;
    private TextView prolongText;
    private ValueAnimator fadeAnimator;
    /**
     * Extra top margin (194dp) added once to the optimization view's own layout margin when the
     * entry animation is set up.
     */
    private int topOffset;
    private int iconMargin;
    /**
     * Vertical shift applied to the content position: 0 normally, -40dp on narrow screens where
     * the views are scaled down.
     */
    private int offsetY;
    private AnimatorCallback animatorCallback;
    
    public BatteryCleanResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.layout_battery_result, this);
        topOffset = getResources().getDimensionPixelOffset(R.dimen.size_194dp);
        iconMargin = DensityUtils.dp2px(context, 16.0f);
        optimizationView = (BatteryOptimizationView) findViewById(R.id.optimization_view);
        contentView = findViewById(R.id.content_view);
        titleView = (TextView) findViewById(R.id.title_view);
        prolongText = (TextView) findViewById(R.id.prolong_text);
        
        // Screens 532 px wide or narrower get both views scaled to 70% and the content moved up
        // 40dp through offsetY.
        if (DensityUtils.getScreenSize(getContext()).x <= 532) {
            optimizationView.setScaleX(0.7f);
            optimizationView.setScaleY(0.7f);
            contentView.setScaleX(0.7f);
            contentView.setScaleY(0.7f);
            offsetY = -DensityUtils.dp2px(context, 40.0f);
        }
        
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the setup runs once; later layout passes would
                // otherwise add topOffset again and replace the animator.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startEntryAnimation();
            }
        });
    }
    
    private void startEntryAnimation() {
        // The measured height is only valid after layout, which is why this runs from the global
        // layout listener.
        final int viewHeight = optimizationView.getMeasuredHeight();
        final int completedHeight = viewHeight + iconMargin;
        final int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size_10dp);
        FrameLayout.LayoutParams preParams = (FrameLayout.LayoutParams) optimizationView.getLayoutParams();
        final int initTopMargin = preParams.topMargin + topOffset;
        preParams.topMargin = initTopMargin;
        optimizationView.setLayoutParams(preParams);
        // The content starts invisible and stays so until the fade begins, 400 ms after start.
        contentView.setAlpha(0.0f);
        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Context context = getContext();
                // Frames arriving after the hosting activity is finishing or destroyed are dropped
                // without touching the views.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                if (contentView == null) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                contentView.setAlpha(fraction);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                // The content starts bottomMargin below its rest position and rises to it as the
                // fraction goes from 0 to 1. For example, with initTopMargin 600, completedHeight
                // 348, bottomMargin 30 and offsetY 0, topMargin goes from 978 at the start to 948
                // at the end.
                layoutParams.topMargin = (int) ((1 - fraction) * bottomMargin + initTopMargin + completedHeight + offsetY);
                contentView.setLayoutParams(layoutParams);
                invalidate();
            }
        });
        
        fadeAnimator.setDuration(1800);
        fadeAnimator.setStartDelay(400);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                if (contentView == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                // Re-applies the rest position and full opacity at the end, so the final state
                // does not depend on the last update frame.
                layoutParams.topMargin = completedHeight + initTopMargin + offsetY;
                contentView.setLayoutParams(layoutParams);
                contentView.setAlpha(1.0f);
                
                if (animatorCallback != null) {
                    animatorCallback.onFinished();
                }
            }
        });
    }
    
    /**
     * fadeAnimator is null until the first layout pass has run startEntryAnimation(), so calling
     * this earlier starts only the optimization view; the isStarted() check keeps a second call
     * from restarting a running fade.
     */
    public void startAnimation() {
        if (optimizationView != null) {
            optimizationView.startAnimation();
        }
        
        if (fadeAnimator != null && !fadeAnimator.isStarted()) {
            fadeAnimator.start();
        }
    }
    
    /**
     * Shows gained time from a minute count as whole hours plus leftover minutes, with the 'h' and
     * 'min' suffixes at 43% size. For example, 125 gives '2h5min', 45 gives '45min', and 120 gives
     * '2h1min' because a zero minute part is shown as 1.
     */
    public void setProlongValue(long prolongTimeMinutes) {
        if (prolongText != null) {
            // If duration is not positive, show default message
            if (prolongTimeMinutes <= 0) {
                titleView.setVisibility(INVISIBLE);
                prolongText.setText(R.string.battery_below_half_tip);
                return;
            }
            
            titleView.setVisibility(VISIBLE);
            long duration = prolongTimeMinutes / 60;
            long time = prolongTimeMinutes % 60;
            
            if (time == 0) {
                time = 1;
            }
            
            String strH = duration + "h";
            String strM = time + "min";
            boolean hasHour = duration != 0;
            String str = hasHour ? strH + strM : strM;
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int start = 0;
            
            if (hasHour) {
                start = strH.length();
                RelativeSizeSpan smallSpanH = new RelativeSizeSpan(0.43f);
                // The range start - 1 to start covers only the 'h' character at the end of the
                // hour part.
                builder.setSpan(smallSpanH, start - 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            int end = start + strM.length();
            RelativeSizeSpan smallSpanM = new RelativeSizeSpan(0.43f);
            // The last three characters are the 'min' suffix.
            builder.setSpan(smallSpanM, end - 3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prolongText.setText(builder);
        }
    }
    
    public void stopAnimation() {
        // Listeners are removed before cancel(), because cancel() runs onAnimationEnd, which would
        // otherwise apply the final layout and report onFinished(). The animator is then dropped,
        // so startAnimation() cannot restart it; a fade that never started is left in place.
        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        
        if (optimizationView != null) {
            optimizationView.release();
        }
    }
    
    public void setFromSource(String source) {
        this.fromSource = source;
    }
    
    public void setAnimatorCallback(AnimatorCallback callback) {
        this.animatorCallback = callback;
    }

    interface AnimatorCallback {
        void onFinished();
    }
}

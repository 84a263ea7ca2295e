/*
 * Cleaning-progress screen: startAnimation() starts the scan view's scan and a 4 second
 * accelerating count from 0 to 100 shown on a bar and a percent text. When the count ends it sets
 * the finished status and starts a fade of the whole layout to transparent, and the end of the
 * fade fires AnimatorCallback.onFinished(). Both animators are built once in the constructor and
 * shared by startAnimation() and stopAnimation().
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class BatteryCleaningLayout extends LinearLayout {
    
    private String fromSource;
    private BatteryOptimizationScanView scanView;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private ValueAnimator progressAnimator;
    private ObjectAnimator fadeOutAnimator;
    /**
     * Set by the owner; cleared by stopAnimation() so that a cancelled run does not call it.
     */
    private AnimatorCallback animatorCallback;
    
    public BatteryCleaningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        Context context = getContext();
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_battery_cleaning, this);
        scanView = (BatteryOptimizationScanView) findViewById(R.id.scan_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        percentText = (TextView) findViewById(R.id.percent_text);
        statusText = (TextView) findViewById(R.id.status_text);
        createProgressAnimator();
        createFadeOutAnimator();
    }
    
    private void createFadeOutAnimator() {
        // Animates this view's 'alpha' property by name, so ObjectAnimator calls setAlpha() on
        // each frame.
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        fadeOutAnimator.setDuration(300);
        // A null interpolator makes ValueAnimator use linear timing; the fade waits 300 ms, then
        // runs for 300 ms.
        fadeOutAnimator.setInterpolator(null);
        fadeOutAnimator.setStartDelay(300);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skips the callback when the hosting activity is finishing or destroyed.
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                
                if (animatorCallback != null) {
                    animatorCallback.onFinished();
                }
            }
        });
    }
    
    private void createProgressAnimator() {
        // Progress runs as a 0 to 1 fraction that the update listener maps to a percent.
        progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.setDuration(4000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                
                float fraction = animation.getAnimatedFraction();
                // Truncation means 100 is reached only at fraction 1; for example, fraction 0.995
                // gives 99.
                int progress = (int) (fraction * 100);
                
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                
                if (percentText != null) {
                    percentText.setText(String.valueOf(progress));
                }
                
                // So the status switches to the finished text only on the last frame.
                if (progress >= 100 && statusText != null) {
                    statusText.setText(R.string.battery_optimization);
                }
                
                invalidate();
            }
        });
        
        // onAnimationEnd also runs after cancel(), so a cancelled count still starts the fade.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (statusText != null) {
                    statusText.setText(R.string.space_acceleing);
                }
            }
            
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
                
                if (progressBar != null) {
                    // Set explicitly because a cancelled count stops short of 100.
                    progressBar.setProgress(100);
                }
                
                // Start fade out animation
                if (fadeOutAnimator != null && !fadeOutAnimator.isStarted()) {
                    fadeOutAnimator.start();
                }
                
                if (statusText != null) {
                    statusText.setText(R.string.battery_optimization);
                }
            }
        });
    }
    
    /**
     * Passes 1 to startScan. A call while the count is running is ignored; a call after it has
     * ended starts it again from 0.
     */
    public void startAnimation() {
        if (scanView != null) {
            scanView.startScan(1);
        }
        
        if (progressAnimator != null && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }
    
    public void setAnimatorCallback(AnimatorCallback callback) {
        this.animatorCallback = callback;
    }
    
    public void setFromSource(String source) {
        this.fromSource = source;
    }
    
    public void setBatteryOptimizationApp(List<Drawable> icons) {
        // The icons go straight to the scan view and are not kept here.
        scanView.setBatteryOptimizationApp(icons);
    }
    
    /**
     * Order matters. Cancelling the progress runs its end listener, which starts the fade.
     * Cancelling the fade then runs its end listener, so the callback is cleared first and an
     * interrupted cleaning is not reported as finished.
     */
    public void stopAnimation() {
        animatorCallback = null;
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        
        if (scanView != null) {
            scanView.stopScan();
        }
    }

    interface AnimatorCallback {
        void onFinished();
    }
}

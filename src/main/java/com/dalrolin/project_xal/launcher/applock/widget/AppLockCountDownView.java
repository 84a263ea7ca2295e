/*
 * Shows a round countdown over an app icon and reports through a callback when the count reaches
 * zero. start reads any time left from UnlockTimeRecord and resumes from it. If none is left, it
 * drops the ring in with a bounce and then counts a fresh 15 seconds. startTimer and cancel write
 * the seconds left back through saveCountdown, so a later start picks up where the count stopped.
 * onFinish clears the record before calling the callback.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.UnlockTimeRecord;
import app.launcher.AppInfoHelper;
import app.launcher.DensityUtils;

public class AppLockCountDownView extends RelativeLayout {
    private Context context;
    private RelativeLayout container;
    private RoundProgressBar progressBar;
    private TextView countText;
    private ImageView iconView;
    private CountDownTimer timer;
    private int screenHeight;
    /**
     * Whole seconds left, rounded down; saveCountdown persists this value plus one second.
     */
    private int remainingSeconds;
    private Callback callback;
    private String iconName;
    /**
     * Set by cancel and cleared by start, so a timer the entry animation would start later is
     * skipped after a cancel.
     */
    private boolean cancelled;

    public interface Callback {
        void onFinish();
    }

    public AppLockCountDownView(Context context) {
        super(context);
        init(context);
    }

    public AppLockCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppLockCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Pixel height of the default display, used only to place where the entry animation
        // begins.
        screenHeight = dm.heightPixels;
        buildViews(context);
    }

    private void buildViews(Context context) {
        container = new RelativeLayout(context);
        int size = (int) context.getResources().getDimension(2131165778);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        container.setLayoutParams(lp);
        
        progressBar = new RoundProgressBar(context);
        LayoutParams lp2 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(lp2);
        progressBar.setCricleColor(Color.parseColor("#00000000"));
        progressBar.setCricleProgressColor(Color.parseColor("#99ffffff"));
        progressBar.setRoundWidth(DensityUtils.dpToPx(context, 5));
        // A max of 150 matches 15000 ms counted in 100 ms ticks, so the ring is full at the start
        // and empties as onTick feeds millis/100.
        progressBar.setMax(150);
        progressBar.setProgress(150);
        container.addView(progressBar);
        
        iconView = new ImageView(context);
        int iconSize = (int) context.getResources().getDimension(2131165873);
        LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
        iconLp.addRule(CENTER_IN_PARENT);
        iconView.setLayoutParams(iconLp);
        iconView.setImageResource(2131231308);
        iconView.setAlpha(0.5f);
        container.addView(iconView);
        
        countText = new TextView(context);
        LayoutParams textLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.addRule(CENTER_IN_PARENT);
        countText.setLayoutParams(textLp);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        countText.setTypeface(countText.getTypeface(), Typeface.BOLD);
        container.addView(countText);
        
        addView(container);
    }

    public void setIcon(String icon) {
        this.iconName = icon;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void start() {
        cancelled = false;
        // A value above zero means an earlier countdown was stopped part way, so the count resumes
        // without the entry animation.
        long remaining = UnlockTimeRecord.getRemainingTime(context);
        countText.setVisibility(VISIBLE);
        
        if (iconName != null) {
            Drawable d = AppInfoHelper.getAppIconOrDefault(context, iconName);
            iconView.setImageDrawable(d);
        }
        
        setProgress(150);
        
        if (remaining > 0) {
            startTimer((int) remaining);
        } else {
            // The container starts a quarter of the screen above its place, using integer division
            // (a 2000 px screen gives -500), and bounces down over one second.
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", -(screenHeight / 4), 0f)
                    .setDuration(1000);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    countText.setText(String.valueOf(15));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startTimer(15000);
                }
            });
            animator.start();
        }
    }

    private void startTimer(int duration) {
        // Capped at 15 seconds, so a resumed value of 16000 ms from an earlier save still runs as
        // 15000.
        duration = Math.min(duration, 15000);
        remainingSeconds = duration / 1000;
        // Saving before the cancelled check means a countdown cancelled during the entry animation
        // still leaves its full length on record.
        saveCountdown();
        if (cancelled) return;
        timer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the floored seconds plus one, so 14300 ms left reads "15" and
                // the last second reads "1", never "0".
                remainingSeconds = (int) (millisUntilFinished / 1000);
                String sec = String.valueOf(remainingSeconds + 1);
                countText.setText(sec);
                setProgress((int) (millisUntilFinished / 100));
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                // The record is cleared first, so the next start runs a fresh countdown with the
                // animation.
                UnlockTimeRecord.clearUnlockTime(context);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * The seconds are saved only when a timer was running; a cancel before any timer exists writes
     * nothing.
     */
    public void cancel() {
        cancelled = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
            saveCountdown();
        }
    }

    public void saveCountdown() {
        if (remainingSeconds > 0) {
            // Rounds up by one second; for example, 7 seconds left is stored as 8000 ms.
            UnlockTimeRecord.saveUnlockTime(context, (remainingSeconds + 1) * 1000);
        } else {
            UnlockTimeRecord.clearUnlockTime(context);
        }
    }
}

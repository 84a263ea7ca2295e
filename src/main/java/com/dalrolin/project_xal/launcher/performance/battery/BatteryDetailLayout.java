/*
 * Battery detail panel combining live battery readings with a scan for background apps.
 * Construction inflates the layout, starts a looping scanning-dots text, registers a receiver for
 * battery-changed broadcasts and starts an asynchronous ProcessCleaner scan. Each broadcast feeds
 * updateBattery(), which sets the level bar, percent and time texts, animating them up from zero
 * only until the first level animation ends or is cancelled. onScanFinished() then replaces the
 * scanning text with an app-icon row and count, an optimized state or an empty state. release()
 * has to be called to unregister the receiver and stop both animators.
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.BatteryManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.launcher.CloudConfig;
import app.launcher.CpuTempConfig;
import app.launcher.PrefsHelper;
import app.launcher.ProcessCleaner;
import app.launcher.TimeTextFormatter;

public class BatteryDetailLayout extends LinearLayout implements ProcessCleaner.ProcessCleanListener {
    
    private TextView chargeText;
    private TextView percentText;
    private TextView remainText;
    private TextView halfLevelText;
    private TextView recentText;
    private TextView tipText;
    private ProgressBar batteryProgress;
    
    private ValueAnimator scanAnimator;
    private ValueAnimator levelAnimator;
    
    /**
     * Dot suffixes cycled after the scan text; index 0 is an empty suffix.
     */
    private String[] dotFrames = {"", ".", ". .", ". . ."};
    private TextView scanText;

    private TextView appsText;
    private LinearLayout emptyLayout;
    private RelativeLayout resultLayout;

    private ImageView chargingIcon;
    
    private TextView levelHint;
    
    /**
     * Starts empty, then holds the scan result, trimmed to at most 6 entries in onScanFinished().
     */
    private List<ProcessRunningInfo> processes = new ArrayList<>();
    private LinearLayout processListLayout;
    private Context context;

    private TextView chargingHint;

    /**
     * hideHint and firstRun are read from the clean_scene_sp preferences in initView() and decide
     * which state onScanFinished() shows.
     */
    private boolean hideHint;
    private boolean firstRun;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusSubtitle;
    /**
     * True until the first level animation ends; after that, battery updates are drawn straight to
     * their final values.
     */
    private boolean canAnimate = true;
    
    /**
     * Span for the text after the app count, coloured with blue_f9bf30 and drawn without an
     * underline.
     */
    ClickableSpan appsSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.blue_f9bf30));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    };
    
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Missing extras give level 0 and scale 100, so a level of 0.0. A full battery
                // counts as charging, and plugType stays 0 when not charging. For example, level
                // 45 with scale 100 gives 0.45.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                int plugType = 0;
                if (isCharging) {
                    plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                }
                BatteryDetailLayout.this.updateBattery(level / (float) scale, isCharging, plugType);
            }
        }
    };

    public BatteryDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battery_detail, this);
        
        batteryProgress = (ProgressBar) findViewById(R.id.battery_progress);
        setupBatteryProgress();
        
        chargeText = (TextView) findViewById(R.id.charge_text);
        percentText = (TextView) findViewById(R.id.battery_percent_text);
        remainText = (TextView) findViewById(R.id.remain_text);
        halfLevelText = (TextView) findViewById(R.id.half_level_text);
        recentText = (TextView) findViewById(R.id.recent_text);
        tipText = (TextView) findViewById(R.id.tip_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
        chargingIcon = (ImageView) findViewById(R.id.charging_icon);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusTitle = (TextView) findViewById(R.id.status_title);
        statusSubtitle = (TextView) findViewById(R.id.status_subtitle);
        chargingHint = (TextView) findViewById(R.id.charging_hint);
        levelHint = (TextView) findViewById(R.id.level_hint);
        appsText = (TextView) findViewById(R.id.apps_text);
        startScanAnimation();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state to
        // the receiver without waiting for the next change; the views it updates are already found
        // above.
        registerBatteryReceiver();
        processListLayout = (LinearLayout) findViewById(R.id.process_list_layout);
        // This object is the scan's listener, so the results arrive in onScanFinished().
        ProcessCleaner processCleaner = new ProcessCleaner(context, this);
        long lastTime = PrefsHelper.getLong("clean_scene_sp", context,
                "sp_clean_battery_detail_last_time", 0L);
        long currentTime = System.currentTimeMillis();
        // When more than 5 minutes (300000 ms) have passed since the stored time, or no time is
        // stored and the default 0 is used, the hide flag is reset to false before it is read
        // below.
        boolean isMoreThen5Min = currentTime - lastTime > 300000;
        if (isMoreThen5Min) {
            PrefsHelper.putBoolean("clean_scene_sp", context,
                    "sp_clean_battery_detail_last_time_hide", false);
        }
        hideHint = PrefsHelper.getBoolean("clean_scene_sp", context,
                "sp_clean_battery_detail_last_time_hide", false);
        firstRun = PrefsHelper.getBoolean("clean_scene_sp", context,
                "sp_clean_battery_detail_first", false);
        // Started after both flags are read, because onScanFinished() branches on firstRun and
        // hideHint.
        processCleaner.scanAsync(true);
    }
    
    private void setupBatteryProgress() {
        LevelListDrawable drawable = new LevelListDrawable();
        // The code named the three level drawables by appcompat style ids, which are no drawables
        // here: plain colours stand in (red low, amber middle, green high).
        // Level bounds are on the 0–10000 scale set by updateLevel(), so each config value minus
        // one works as a percent threshold. For example, 21 becomes 2000, which is 20%.
        drawable.addLevel(0, decrementClamped(CloudConfig.getMinRetries()) * 100,
                new ColorDrawable(0xFFE53935));
        drawable.addLevel(decrementClamped(CloudConfig.getMinRetries()) * 100,
                decrementClamped(CloudConfig.getRetryLimit()) * 100,
                new ColorDrawable(0xFFFFA000));
        drawable.addLevel(decrementClamped(CloudConfig.getRetryLimit()) * 100, 10000,
                new ColorDrawable(0xFF43A047));
        batteryProgress.setProgressDrawable(drawable);
    }
    
    private void startScanAnimation() {
        scanText = (TextView) findViewById(R.id.scan_text);
        // Built once and reused: ofInt(0, 4) yields 0 to 4, and value 4 wraps to frame 0 through
        // the modulo, so each 2 s cycle shows no dots, then one, two and three.
        if (scanAnimator == null) {
            scanAnimator = ValueAnimator.ofInt(0, 4).setDuration(2000);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    String dots = dotFrames[value % dotFrames.length];
                    scanText.setText(context.getResources().getString(R.string.scan) + dots);
                }
            });
        }
        scanAnimator.start();
    }
    
    private void startLevelAnimation(float targetLevel, boolean isCharging, int plugType) {
        // Cancelling a previous animator runs its end listener, which sets canAnimate to false, so
        // the new animator below is built but not started. For example, a second broadcast
        // arriving during the first 1 s animation stops it and leaves the values set directly by
        // updateBattery().
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        // Animates from 0 to the target level over 1 s; each frame drives the bar with the current
        // level and the time texts with the fraction.
        levelAnimator = ValueAnimator.ofFloat(0, targetLevel);
        levelAnimator.setInterpolator(new LinearInterpolator());
        levelAnimator.setDuration(1000);
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float level = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                updateLevel(level);
                updateTexts(fraction, level, isCharging, plugType);
                invalidate();
            }
        });
        levelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also reached on cancel, so once any first animation is over, every later update
                // skips animating.
                canAnimate = false;
            }
        });
        
        // levelAnimator is always non-null here; the check that decides is canAnimate.
        if (levelAnimator != null && !levelAnimator.isStarted() && canAnimate) {
            levelAnimator.start();
        }
    }
    
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
    }
    
    // ProcessCleaner.ProcessCleanListener callbacks
    @Override
    public void onScanStart() {}

    @Override
    public void onPackageChecked(String pkg) {}

    @Override
    public void onProcessesLoaded(List<ProcessRunningInfo> processes) {
    }

    /**
     * When both firstRun and hideHint are set, the optimized state is shown whatever the scan
     * found. Otherwise a non-empty list shows up to 6 icons with the full count, except on a first
     * run with fewer than 5 apps, which also shows the optimized state; a null or empty list shows
     * the empty state. For example, 9 background apps give 6 icons and a count of 9.
     */
    @Override
    public void onScanFinished(long duration, int reason, List<ProcessRunningInfo> background) {
        processes = background;
        scanText.setVisibility(GONE);
        if (firstRun && hideHint) {
            showOptimizedState();
        } else  if (processes != null && processes.size() > 0) {

            // count is taken before trimming, so the text reports every background app although at
            // most 6 icons are shown.
            int count = processes.size();

            if (processes.size() > 6) {
                processes = processes.subList(0, 6);
            }

            // Trimming only happens above 6, so this test sees the untrimmed size.
            if (firstRun && processes.size() < 5) {
                showOptimizedState();
                return;
            }

            for (int i = 0; i < processes.size(); i++) {

                ProcessRunningInfo info = processes.get(i);
                // One item view is added per listed process; a null entry still gets an item, with
                // the layout's own icon.
                View processItemView = LayoutInflater.from(context).inflate(R.layout.item_layout_process, null);
                ImageView imgIcon = (ImageView) processItemView.findViewById(R.id.proc_item_icon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (info != null) {
                    // Uses the process's own icon when it has one, otherwise the app icon from the
                    // CpuTempConfig provider, looked up by package name.
                    Drawable badgeDrawable = info.getIcon(null);
                    if (null == badgeDrawable) {
                        imgIcon.setImageDrawable(CpuTempConfig.getProvider().getAppIcon(context, info.packageName));
                    } else {
                        imgIcon.setImageDrawable(badgeDrawable);
                    }
                    // The sixth slot (index 5) shows a grey 96 by 96 square in place of the app
                    // icon.
                    if (i == 5) {
                        // The code named it by an appcompat style id, which is no drawable here: a grey square stands in.
                        GradientDrawable more = new GradientDrawable();
                        more.setColor(Color.GRAY);
                        more.setSize(96, 96);
                        imgIcon.setImageDrawable(more);
                    }
                }
                processListLayout.addView(processItemView, params);
            }
            showAppCount(count);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // The code named it by an appcompat style id, which is no drawable here: a plain amber square stands in.
        statusIcon.setBackground(new ColorDrawable(0xFFFFA000));
        statusTitle.setText(R.string.state_battery_save_now);
        statusSubtitle.setText(R.string.state_battery_charging_tip);
        resultLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
    }

    private void showOptimizedState() {
        statusIcon.setBackgroundResource(R.drawable.ic_battery_result_optimized);
        statusTitle.setText(R.string.battery_optimized);
        statusSubtitle.setText(R.string.battery_below_half_tip);
        resultLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
    }

    /**
     * Formats battery_consums with the count and applies appsSpan from just after the first
     * occurrence of the number to the end of the text; for example, with count 12 the span starts
     * right after the digits '12'. It shows emptyLayout and hides resultLayout, the reverse of the
     * two state methods.
     */
    private void showAppCount(int count) {
        String numText = String.valueOf(count);
        String fullText = String.format(Locale.US, context.getString(R.string.battery_consums) , numText);
        // Find the position of the number in the fullText
        int numStart = fullText.indexOf(numText);
        int numEnd = numStart + numText.length();
        
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        // Set ClickableSpan on the text after the number
        builder.setSpan(appsSpan, numEnd, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        appsText.setText(builder);
        resultLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onIdleProcessesLoaded(List<ProcessRunningInfo> processes) {}

    /**
     * Called from the receiver. When the animation is skipped, these two direct calls alone set
     * the bar and texts to the final level; updateTexts gets fraction 1, so the time texts show
     * their full values.
     */
    private void updateBattery(float level, boolean isCharging, int plugType) {
        startLevelAnimation(level, isCharging, plugType);
        updateLevel(level);
        updateTexts(1, level, isCharging, plugType);
    }
    
    /**
     * level is 0 to 1. It becomes a whole percent and then the 0 to 10000 drawable level that the
     * LevelListDrawable bands use; for example, 0.456 gives 45, level 4500 and '45%'. Below 30
     * percent the hint switches to the low-battery tip.
     */
    private void updateLevel(float level) {
        Drawable drawable = batteryProgress.getProgressDrawable();
        int progress = (int)(level * 100);
        drawable.setLevel(progress * 100);
        percentText.setText(progress + "%");
        if (progress < 30) {
            levelHint.setText(R.string.battery_low_tip);
        } else {
            levelHint.setText(R.string.state_battery_save_now);
        }
    }
    
    /**
     * While charging, the charge text comes from formatChargeText, which also receives
     * chargingHint. Otherwise the time string scales with fraction and the hint is made visible.
     * The four remaining-time texts depend only on fraction, not on level, and reach 3, 0.5, 0.8
     * and 0.5 at fraction 1.
     */
    private void updateTexts(float fraction, float level, boolean isCharging, int plugType) {
        if (isCharging) {
            chargeText.setText(TimeTextFormatter.formatChargeText(context, level, plugType, chargingHint));
            chargingIcon.setVisibility(VISIBLE);
            chargingHint.setText(R.string.battery_charging_tip);
        } else {
            chargeText.setText(TimeTextFormatter.getTimeString(context, 1.0f * fraction));
            chargingIcon.setVisibility(GONE);
            chargingHint.setText(R.string.no_charging_tips);
            if (chargingHint.getVisibility() != VISIBLE) {
                chargingHint.setVisibility(VISIBLE);
            }
        }

        remainText.setText(TimeTextFormatter.remainText(context, fraction * 3));
        halfLevelText.setText(TimeTextFormatter.remainText(context, fraction * 0.5f));
        recentText.setText(TimeTextFormatter.remainText(context, fraction * 0.8f));
        tipText.setText(TimeTextFormatter.remainText(context, fraction * 0.5f));
    }
    
    /**
     * Runs once when the view is discarded. The receiver was registered in the constructor, and
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * a second call fails. Without this call, the infinite scan animator keeps running.
     */
    public void release() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    /**
     * Subtracts one unless that would go below zero, in which case the value is returned
     * unchanged: 21 gives 20, 1 gives 0 and 0 gives 0.
     */
    private static int decrementClamped(int value) {
        int decremented = value - 1;
        if (decremented < 0) {
            return value;
        }
        return decremented;
    }
}

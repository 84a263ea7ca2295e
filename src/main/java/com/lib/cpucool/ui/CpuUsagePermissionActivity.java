/*
 * Runs the scan animation and, unless isFirstEnter is set, a process scan, then turns into the
 * cooling result for the same temperature. Once the scan ends and at least 3 seconds have passed
 * since startTime, onScanFinished stores the process list and starts scanAnimator. That animator
 * fades the scan views out and calls startCooling. startCooling either fades the result in at once
 * or, when there are processes to clear, plays the snowfall while killQueued runs in the
 * background. The handler's message 100, sent 800 ms after the fade or the snowfall ends, calls
 * reportResult, and the next onStop then finishes the page.
 */
package com.lib.cpucool.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.CpuCoolerController;
import app.launcher.CpuCoolerHolder;
import app.launcher.CpuTempConfig;
import app.launcher.ProcessCleaner;
import app.launcher.ResIds;
import app.launcher.TemperatureFormatter;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class CpuUsagePermissionActivity extends AppCompatActivity implements Animator.AnimatorListener, View.OnClickListener, SnowFallView.SnowFallCallback, ProcessCleaner.ProcessCleanListener {
    private MagnifierScanView scanView;
    private View scanDescView;
    private ObjectAnimator fadeAnimator;
    private ValueAnimator scanAnimator;

    private SnowFallView snowView;


    LinearLayout permissionLayout;
    private View resultLayout;
    private TextView titleView;
    private ProcessCleaner processScanner;

    Random random = new Random();

    /**
     * When true, onCreate starts only the magnifier animation and no process scan.
     */
    private boolean isFirstEnter;

    /**
     * Last value from computeTemperatureDrop, passed on by reportResult; it stays -1 until a drop
     * is computed.
     */
    private float dropAmount = -1;

    /**
     * "temp" is always put, so a caller without a temperature passes zero or less to mark it
     * unknown. NEW_TASK is added only for non-Activity contexts.
     */
    public static void start(Context context, boolean isFirstEnter, String from, float temp) {
        if (context != null) {
            Intent intent = new Intent(context, CpuUsagePermissionActivity.class);
            intent.putExtra("is_first_enter", isFirstEnter);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("from", from);
            intent.putExtra("temp", temp);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.layout.layout_cpu_usage_permission_activity);
        readIntent();
        initViews();
        setupAnimators();

        // A failure here leaves detector null; startProcessScan assigns it again.
        try {
            detector = CpuCoolerHolder.getInstance(getApplicationContext());
        } catch (Exception e) {
        }

        if (isFirstEnter) {
            startScan();
        } else {
            startScan();
            startProcessScan();
            CpuTempConfig.getProvider().reset();
        }
    }

    private void initViews() {
        scanView = (MagnifierScanView) findViewById(ResIds.id.scan_view);
        scanDescView = findViewById(ResIds.id.scan_view_des);
        findViewById(ResIds.id.back).setOnClickListener(this);
        permissionLayout = (LinearLayout) findViewById(ResIds.id.ll_cpu_usage_permission);

        snowView = (SnowFallView) findViewById(ResIds.id.snow_scene);
        snowView.setCallback(this);

        titleView = (TextView) findViewById(ResIds.id.cpu_drop_title);
        resultLayout = findViewById(ResIds.id.cool_result_layout);
    }

    private void startScan() {
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                scanView.startScan();
            }
        }, 200);
    }

    private void setupAnimators() {
        // Fades the result layout from 0.2 to full opacity; this activity listens for the fade's
        // start, end and cancel.
        fadeAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", new float[]{0.2F, 1.0f});
        fadeAnimator.addListener(this);

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                scanView.setAlpha(f);
                scanDescView.setAlpha(f);
            }

        };
        // A 700 ms linear fade of the scan view and its description from 1 to 0, started from
        // onScanFinished.
        scanAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(700);
        scanAnimator.addUpdateListener(updateListener);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // A page left during the fade stops here, so nothing is cooled or killed for it.
                if (isFinishing())
                    return;
                scanView.setVisibility(View.GONE);
                scanDescView.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);
                startCooling();
            }

        });
    }

    private float temperature = -1f;
    private CpuCoolerController detector = null;
    private String fromTag;
    private long startTime = -1;

    /**
     * Missing extras give false, -1 and null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isFirstEnter = intent.getBooleanExtra("is_first_enter", false);
            temperature = intent.getFloatExtra("temp", -1f);
            fromTag = intent.getStringExtra("from");
        }
    }

    private List<ProcessRunningInfo> processes;

    /**
     * Results come back through onScanFinished, and the startTime set here is the base of its
     * 3-second minimum.
     */
    private void startProcessScan() {
        processScanner = new ProcessCleaner(this.getApplicationContext(), this);
        processScanner.scanAsync(true);
        startTime = SystemClock.elapsedRealtime();
        detector = CpuCoolerHolder.getInstance(getApplicationContext());
        // With no temperature from the intent the detector is paused, ignoring any exception.
        if (temperature <= 0) {
            try {
                detector.pause();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The result layout becomes visible when the fade starts, which on the snowfall path is
        // after its start delay.
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the snowfall ran, onFallEnd sends the report instead; the hasMessages check keeps
        // message 100 from being queued twice.
        if (!snowDone) {
            if (!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, 800);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // onDestroy cancels a fade that is still running, which lands here.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanView != null) {
            scanView.release();
        }
        snowView.release();
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        if (handler != null) {
            // Drops a pending message 100 so reportResult cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ResIds.id.back == id) {
            finish();
        }
    }

    private void startCooling() {
        // With an inactive detector the title shows the generic dropping text, since 0 is not a
        // positive drop.
        if (!detector.isActive()) {
            showTemperature(0f);
            fadeAnimator.setDuration(1000);
            fadeAnimator.start();
        } else {
            // processes must be non-null here. It is set in onScanFinished right before the
            // fade that leads here.
            if (processes.size() == 0) {
                showTemperature(computeTemperatureDrop());
                fadeAnimator.setDuration(1000);
                fadeAnimator.start();
            } else {
                snowView.startFalling();
                long duration = snowView.getAnimationDuration();
                // Example: with the 3500 ms snowfall the fade starts after 1166 ms and lasts 2333
                // ms, so both end together.
                fadeAnimator.setStartDelay(duration / 3);
                fadeAnimator.setDuration(duration * 2 / 3);
                fadeAnimator.start();

                // killQueued runs on a background thread; continueWith then shows the drop on the
                // UI thread, even if the kill task failed.
                Task.call(new Callable<Void>() {

                    public Void call() throws Exception {
                        if (processScanner != null) {
                            processScanner.killQueued();
                        }
                        return null;
                    }

                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {

                    public Void then(Task<Void> task) throws Exception {
                        showTemperature(computeTemperatureDrop());
                        return null;
                    }

                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    private float computeTemperatureDrop() {
        // Example with temperature 60: an average of 57 gives a drop of 3. An average of 0 or 65
        // is replaced by 60, so the drop is 0 and becomes a random 1.0 to 1.9. With temperature
        // -1, any positive average is clamped to -1, so that drop is random too.
        float last = -1f;
        try {
            last = detector.getAverageTemp();
        } catch (Exception e) {
            last = temperature;
        }
        //获取的温度无效时，使用传入的温度
        if (last <= 0) {
            last = temperature;
        }
        //不高于传入的温度
        if (last > temperature) {
            last = temperature;
        }
        last = temperature - last;
        //没有降温数据时，模拟最小降温
        if (last <= 0) {
            float rd = random.nextInt(10) / 10f;
            last = 1f + rd;
        }
        dropAmount = last;
        // Passes the temperature after the drop, e.g. 57 for 60 minus 3.
        detector.convertLevel(temperature - last);
        return last;
    }

    private void showTemperature(float last) {
        if (isFinishing())
            return;
        // Shows generic text when the start temperature is unknown or the drop is not positive.
        // Otherwise the drop is formatted and put into the title template with Locale.US.
        if (temperature <= 0 || last <= 0) {
            titleView.setText(ResIds.string.cc_cpu_temperature_is_dropping);
        } else {
            String value = TemperatureFormatter.convertAndFormat(getApplicationContext(), last, 1);
            titleView.setText(String.format(Locale.US, CpuUsagePermissionActivity.this.getString(ResIds.string.cc_cpu_temperature_dropped_title), value));
        }
    }

    @Override
    public void onFallStart() {
        // Marks that the snowfall owns the report, so the end of the fade sends no message.
        snowDone = true;
    }

    @Override
    public void onFallEnd() {
        // 800 ms after the last flake is gone the report is sent, unless one is already queued.
        if (!handler.hasMessages(100)) {
            handler.sendEmptyMessageDelayed(100, 800);
        }
    }

    private boolean snowDone = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean finishOnStop;

    private void reportResult() {
        // dropAmount is still -1 if no drop was computed.
        CpuTempConfig.getProvider().applyTemperature(this, dropAmount);
        // The page stays open until the next onStop, which then finishes it.
        finishOnStop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared after each stop, so only the first stop after reportResult ends the
        // page.
        if (finishOnStop) {
            finish();
        }
        finishOnStop = false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 100 is handled, and only while the page is not finishing.
            if (msg.what == 100 && !isFinishing()) {
                reportResult();
            }
        }
    };

    @Override
    public void onScanFinished(long allMemory, int processCount, List<ProcessRunningInfo> pkgs) {
        if (isFinishing())
            return;

        if (temperature <= 0f) {
            // A missing temperature is read from the detector before the delayed step uses it.
            temperature = detector.getTemperature();
        }

        if (isFinishing())
            return;


        // keep the scan animation on screen for at least 3 seconds
        long delta = 3000L - (SystemClock.elapsedRealtime() - startTime);
        // Example: a scan that ended 2000 ms after startTime waits 1000 ms. With under 100 ms
        // left, or past 3000 ms, it runs at once.
        if (delta < 100) {
            delta = 0;
        }
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                processes = pkgs;
                scanAnimator.start();
            }
        }, delta);
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onPackageChecked(String pkg) {

    }

    @Override
    public void onProcessesLoaded(List<ProcessRunningInfo> pkgs) {

    }

    @Override
    public void onIdleProcessesLoaded(List<ProcessRunningInfo> pkgs) {

    }
}

/*
 * Shows the cool-down screen: it reads a starting temperature ("temp") and a process list ("pkgs")
 * from the intent and animates the result. When processes are present, the snow fall starts and
 * the result layout fades in over its last two thirds. Meanwhile the processes are queued for
 * cleaning on a background executor, and a UI-thread continuation re-reads the CPU temperature to
 * compute the drop shown in the title. Without processes, it only fades in for one second and
 * shows the generic "dropping" text. Closing goes through finishWithResult, which stores the drop;
 * the actual finish() happens in the following onStop.
 */
package com.lib.cpucool.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;

import app.launcher.CpuCoolerController;
import app.launcher.CpuCoolerHolder;
import app.launcher.CpuTempConfig;
import app.launcher.ProcessCleaner;
import app.launcher.ResIds;
import app.launcher.TemperatureFormatter;
import bolts.Task;
import bolts.Continuation;

@SuppressLint("LongLogTag")
public class CpuCoolDownProgressActivity extends AppCompatActivity implements Animator.AnimatorListener, View.OnClickListener, SnowFallView.SnowFallCallback {

    private SnowFallView snowView = null;
    private ObjectAnimator animator = null;
    private TextView tempTitle = null;
    private View resultLayout = null;
    /**
     * Set by finishWithResult and checked, then cleared, in onStop.
     */
    private boolean finishOnStop;

    /**
     * Message 100 is the delayed auto-close; it is ignored once the activity is already finishing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if(!isFinishing()) {
                    finishWithResult();
                }
            }
        }
    };

    /**
     * Stays -1 when there is no intent; an initialTemp of zero or below makes showTemperature fall
     * back to the generic title.
     */
    private float initialTemp = -1;
    private List<ProcessRunningInfo> processes = null;
    private CpuCoolerController coolerSensor = null;
    Random random = new Random();
    private float displayedTemp = 0;
    /**
     * Remains -1 unless the continuation computes a drop, and finishWithResult passes whatever
     * value it holds to applyTemperature.
     */
    private float dropTemp = -1;
    /**
     * Becomes true once the snow fall starts, and from then on onFallEnd, not onAnimationEnd,
     * schedules the auto-close.
     */
    private boolean sceneFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.Layouts.layout_cpu_cooler_progress);
        readIntent(getIntent());
        boolean hasProcesses = processes != null && processes.size() > 0;
        snowView = (SnowFallView)findViewById(ResIds.Ids.snow_scene);
        snowView.setCallback(this);
        findViewById(ResIds.Ids.back).setOnClickListener(this);
        tempTitle = (TextView)findViewById(ResIds.Ids.cpu_drop_title);
        resultLayout = findViewById(ResIds.Ids.cool_result_layout);
        // Used as the starting alpha: with processes the result fades from 0 to 1, otherwise from
        // 0.2 to 1.
        displayedTemp = hasProcesses ? 0 : 0.2f;
        animator = ObjectAnimator.ofFloat(resultLayout, "alpha", displayedTemp, 1);
        animator.addListener(this);
        // If getInstance throws, coolerSensor stays null. The continuation's first sensor call
        // then throws, the outer catch swallows it, and drop stays 0.
        try {
            coolerSensor = CpuCoolerHolder.getInstance(getApplicationContext());
        } catch (Exception e) {

        }
        if(hasProcesses) {
            snowView.startFalling();
            long duration = snowView.getAnimationDuration();
            // For example, a 3000 ms snow animation gives a 1000 ms delay and a 2000 ms fade, so
            // both end together.
            animator.setStartDelay(duration/3);
            animator.setDuration(duration*2/3);
            animator.start();

            // Cleaning runs on Task.BACKGROUND_EXECUTOR and the result is shown in the continuation on Task.UI_THREAD_EXECUTOR.
            // cleanProcesses iterates processes, which hasProcesses guarantees is non-empty here.
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    cleanProcesses();
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    float finalTemp;
                    float drop = 0;
                    try {
                        coolerSensor.getAverageTemp();
                        try {
                            finalTemp = coolerSensor.getAverageTemp();
                        } catch (Exception e) {
                            finalTemp = initialTemp;
                        }
                        // The reading is clamped to at most initialTemp. For example, with
                        // initialTemp 45, a reading of 42 gives a drop of 3, while a reading of 47
                        // or 0 becomes 45 and gives a drop of 0.
                        if(finalTemp <= 0) {
                            finalTemp = initialTemp;
                        }
                        if(finalTemp > initialTemp) {
                            finalTemp = initialTemp;
                        }
                        drop = initialTemp - finalTemp;
                        if(drop <= 0) {
                            // nextInt(10)/10f + 1 yields a value from 1.0 to 1.9, so a zero or
                            // negative measured drop is replaced by a value in that range.
                            drop = random.nextInt(10)/10f + 1;
                        }
                        dropTemp = drop;
                        // dropTemp is already assigned here, so an exception from convertLevel
                        // still keeps the computed drop for finishWithResult.
                        coolerSensor.convertLevel(initialTemp - drop);
                    } catch (Exception e) {

                    }
                    // This sits outside the try, so the title is always updated. A drop of 0 left
                    // by a failure shows the generic "dropping" text.
                    showTemperature(drop);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            animator.setDuration(1000);
            animator.start();
            showTemperature(0);
        }
    }

    private void showTemperature(float drop) {
        if(isFinishing()) {
            return;
        }
        // The formatted drop is shown only when there are processes, a positive starting
        // temperature and a positive drop; any other case shows the generic text.
        if(processes == null
                || processes.size() == 0
                || initialTemp <= 0
                || drop <= 0) {
            tempTitle.setText(ResIds.Strings.cc_cpu_temperature_is_dropping);
        } else {
            String dropString = TemperatureFormatter.convertAndFormat(getApplicationContext(), drop, 1);
            tempTitle.setText(String.format(Locale.US, getString(ResIds.Strings.cc_cpu_temperature_dropped_title), dropString));
        }
    }

    private void readIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        initialTemp = intent.getFloatExtra("temp", -1);
        // getParcelableArrayListExtra returns null when "pkgs" is absent, which sends onCreate
        // down the no-process path.
        processes = intent.getParcelableArrayListExtra("pkgs");
    }

    /**
     * Runs on Task.BACKGROUND_EXECUTOR. It collects every process's package name and passes the
     * whole list to queueKillList in one call.
     */
    private void cleanProcesses() {
        ProcessCleaner cleaner = new ProcessCleaner(getApplicationContext(), null);
        List<String> keepList = new ArrayList<>();
        for(ProcessRunningInfo p : processes) {
            keepList.add(p.packageName);
        }
        cleaner.queueKillList(keepList);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResIds.Ids.back) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onFallStart() {
        sceneFinished = true;
    }

    /**
     * The hasMessages check keeps a second close message from being queued if onAnimationEnd
     * scheduled one first.
     */
    @Override
    public void onFallEnd() {
        if (!handler.hasMessages(100)) {
            handler.sendEmptyMessageDelayed(100, 800);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a running animator also calls onAnimationCancel, which calls finish() on an
        // activity that is already being destroyed.
        snowView.release();
        if(animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The result layout is made visible only once the fade animation starts.
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The no-process path never starts the snow, so there the end of the fade is what
        // schedules the close 800 ms later.
        if(!sceneFinished) {
            if (!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, 800);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled fade finishes at once, without going through finishWithResult.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Saves the drop through the provider and only marks the activity; finish() follows on the
     * next onStop.
     */
    private void finishWithResult() {
        CpuTempConfig.getProvider().applyTemperature(this, dropTemp);
        finishOnStop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // finishOnStop is reset on every stop, so a finishWithResult call counts only for the stop
        // that follows it.
        if(finishOnStop) {
            finish();
        }
        finishOnStop = false;
    }
}

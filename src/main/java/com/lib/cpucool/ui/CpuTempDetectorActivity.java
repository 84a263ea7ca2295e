/*
 * Shows a magnifier scan animation while a process scan runs, then opens CpuCoolerActivity with
 * the temperature and the scanned process list. onCreate starts the scan and records startTime.
 * onScanFinished fills in a missing temperature from the shared CpuCoolerController, then posts
 * the hand-off so the page stays up at least 3 seconds from startTime. On API 26 and later the
 * page forwards its "from" tag and temperature to CpuUsagePermissionActivity and closes before any
 * scan starts.
 */
package com.lib.cpucool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.CpuCoolerController;
import app.launcher.CpuCoolerHolder;
import app.launcher.CpuTempConfig;
import app.launcher.CpuCoolerStatsReporter;
import app.launcher.ProcessCleaner;
import app.launcher.ResIds;
import app.launcher.TempNotifier;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

public class CpuTempDetectorActivity extends AppCompatActivity implements View.OnClickListener, ProcessCleaner.ProcessCleanListener {

    /**
     * Passes 0f, which the other overload treats as no temperature, so no "temp" extra is sent and
     * readIntent falls back to -1.
     */
    public static void start(Context c, String fromTag) {
        start(c, fromTag, 0f);
    }

    /**
     * NEW_TASK lets a non-Activity context start the page; the page view is reported under fromTag
     * after the launch.
     */
    public static void start(Context c, String fromTag, float temp) {
        Intent intent = new Intent(c, CpuTempDetectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", fromTag);
        if (temp > 0) {
            intent.putExtra("temp", temp);
        }
        c.startActivity(intent);
        CpuCoolerStatsReporter.reportName("cpu_cooler_main_page", fromTag);
    }

    private MagnifierScanView scanView = null;

    /**
     * Values at or below zero mean unknown; the value is then read from the detector when the scan
     * finishes.
     */
    private float temperature = -1f;
    private CpuCoolerController detector = null;
    private String fromTag;
    private long startTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the API 26 redirect below already has fromTag and temperature to pass on.
        readIntent(getIntent());
        TempNotifier.reset(this);
        setContentView(ResIds.layout.layout_cpu_cooler_detector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CpuUsagePermissionActivity.start(this,
                    false, fromTag, temperature);
            finish();
            return;
        }
        getSharedPreferences("cpu_cool", MODE_PRIVATE)
                .edit().putInt("sp_key_show_cpu_guide_point", 1).apply();
        TempNotifier.reset(getApplicationContext());
        findViewById(ResIds.id.back).setOnClickListener(this);

        scanView = (MagnifierScanView) findViewById(ResIds.id.scan_view);
        // The isFinishing check skips the scan if the page closed during the 200 ms delay.
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                scanView.startScan();
            }
        }, 200);

        ProcessCleaner scanner = new ProcessCleaner(getApplicationContext(), this);
        scanner.scanAsync(true);
        // Taken right after starting the scan; onScanFinished measures the 3-second minimum from
        // here.
        startTime = SystemClock.elapsedRealtime();
        detector = CpuCoolerHolder.getInstance(getApplicationContext());
        // When no temperature came in, the detector is paused, and any exception from it is
        // ignored.
        if (temperature <= 0) {
            try {
                detector.pause();
            } catch (Exception e) {
            }
        }
        CpuTempConfig.getProvider().reset();
    }

    private void readIntent(Intent intent) {
        if (intent == null)
            return;
        // A missing extra leaves -1, which the later steps treat as unknown.
        temperature = intent.getFloatExtra("temp", -1f);
        fromTag = intent.getStringExtra("from");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.id.back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanView != null) {
            scanView.release();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onScanFinished(long allMemory, int processCount, List<ProcessRunningInfo> pkgs) {
        // The page may have closed while the background scan ran, in which case the results are
        // dropped.
        if (isFinishing())
            return;

        try {
            if (temperature <= 0f) {
                temperature = detector.getTemperature();
            }
        } catch (Exception e) {
        }

        if (isFinishing())
            return;

        // keep the scan animation on screen for at least 3 seconds
        long delta = 3000L - (SystemClock.elapsedRealtime() - startTime);
        // Example: a scan ending 1200 ms after startTime waits 1800 ms. One ending at 2950 ms gets
        // 50, which is below 100, so it goes at once. So does any scan past 3000 ms, whose delta
        // is negative.
        if (delta < 100) {
            delta = 0;
        }
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                Intent intent = new Intent(CpuTempDetectorActivity.this.getApplicationContext(), CpuCoolerActivity.class);
                intent.putExtra("from", fromTag);
                boolean hasData = true;
                // If isActive throws, hasData stays true and all extras are sent; when it returns
                // false, the next page gets only "from".
                try {
                    hasData = detector.isActive();
                } catch (Exception e) {
                }
                if (hasData) {
                    intent.putExtra("temp", temperature);
                    intent.putExtra("from", fromTag);
                    // The cast needs pkgs to be an ArrayList at runtime.
                    intent.putParcelableArrayListExtra("pkgs", (ArrayList<? extends Parcelable>) pkgs);
                }
                startActivity(intent);
                finish();
            }
        }, delta);
    }

    /**
     * The remaining scan callbacks need no action on this page.
     */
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

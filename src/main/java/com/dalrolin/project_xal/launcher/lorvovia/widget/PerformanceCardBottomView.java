/*
 * Inflates a card of four action buttons and sends each click to a matching screen: CPU
 * temperature check, battery optimization, booster, and junk scan. The battery and booster clicks
 * also send an analytics click event, and the CPU cooler and booster clicks set flags on
 * PowerEstimateCache. The battery and CPU cooler views are kept in fields and handed out through
 * getters, so other code can reach them.
 */
package com.dalrolin.project_xal.launcher.lorvovia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.dalrolin.project_xal.launcher.performance.turbine.BoosterTurbineActivity;

import app.launcher.PowerEstimateCache;
import app.launcher.CpuCoolerHolder;
import app.launcher.BatteryMonitor;
import app.launcher.JunkKeys;
import app.launcher.Analytics;

@SuppressLint("LongLogTag")
public class PerformanceCardBottomView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private View batteryLayout;
    private View cpuCoolerLayout;

    public PerformanceCardBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceCardBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this view, so the buttons become its children and bindViews can find them.
        LayoutInflater.from(context).inflate(R.layout.launcher_performance_card_top_view_layout, this);
        bindViews();
    }

    /**
     * All four ids must exist in the inflated layout; if one is missing, findViewById returns null
     * and the setOnClickListener call throws.
     */
    private void bindViews() {
        batteryLayout = findViewById(R.id.btn_battery);
        cpuCoolerLayout = findViewById(R.id.btn_cpu_cooler);
        findViewById(R.id.btn_clean).setOnClickListener(this);
        findViewById(R.id.btn_booster).setOnClickListener(this);

        batteryLayout.setOnClickListener(this);
        cpuCoolerLayout.setOnClickListener(this);
    }

    public View getBatteryLayout() {
        return batteryLayout;
    }

    public View getCpuCoolerLayout() {
        return cpuCoolerLayout;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.btn_cpu_cooler:
                float cpuTemperature = CpuCoolerHolder.getInstance(context).getTemperature();
                // Fall back to the battery temperature when no CPU temperature is available
                if (cpuTemperature <= 0) {
                    cpuTemperature = BatteryMonitor.getInstance().getTemperature();
                }
                CpuTempDetectorActivity.start(context, "performance", (int) cpuTemperature);
                PowerEstimateCache.setActive(true);
                break;
            case R.id.btn_battery:
                // Passes whatever value PowerEstimateCache.randomReduction holds at click time.
                BatteryOptimizationActivity.start(context, "performance_center", PowerEstimateCache.randomReduction);
                Analytics.newClickEvent("performance_center")
                        .setType("spread_screen")
                        .setFromSource("performance_center")
                        .setContainer("battery")
                        .send();
                break;
            case R.id.btn_booster:
                // Matches CircleSeekBarView's click except that the analytics container is
                // "boost".
                PowerEstimateCache.setPendingDrop(true);
                BoosterTurbineActivity.launch(context, "performance_center");
                Analytics.newClickEvent("performance_center")
                        .setType("spread_screen")
                        .setFromSource("performance_center")
                        .setContainer("boost")
                        .send();
                break;
            case R.id.btn_clean:
                // getContext() returns the same Context the constructor stored in the context
                // field.
                RubbishScanningActivity.start(getContext(), JunkKeys.performance);
                break;
        }
    }
}

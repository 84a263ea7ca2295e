/*
 * Runs the battery-saver screen as three stacked layouts that are shown one at a time: a detail
 * panel, a cleaning animation and a result animation. Pressing the saver button hides the detail
 * panel and starts the cleaning animation. The end callback of that animation reveals the result
 * layout and animates it, and the result layout's callback opens CleanResultActivity and finishes
 * this activity. The backEnabled flag blocks the back key from the start of cleaning until the
 * result animation ends. Page and ad events are reported on creation and destruction, and ad slots
 * for the result page are preloaded.
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;

import java.util.ArrayList;
import java.util.List;

import app.launcher.LauncherApp;
import app.launcher.AllAppsEntry;
import app.launcher.AppListManager;
import app.launcher.AdEventBuilder;
import app.launcher.AdManager;
import app.launcher.BoosterStats;
import app.launcher.CleanerAdHelper;
import app.launcher.EventBuilders;
import app.launcher.FloatBoosterController;
import app.launcher.MessageHelper;
import app.launcher.PowerEstimateCache;
import app.launcher.Predicate;
import app.launcher.PreferenceUtils;
import app.launcher.PrefsHelper;
import app.launcher.LauncherStatsReporter;

public class BatteryOptimizationActivity extends AppCompatActivity implements View.OnClickListener {
    private BatteryDetailLayout detailLayout;
    private BatteryCleaningLayout cleaningLayout;
    private BatteryCleanResultLayout cleanResultLayout;
    private View saverButton;
    /**
     * Cleared while the cleaning animation runs and set again when the result animation ends;
     * onBackPressed ignores the key while it is false.
     */
    private boolean backEnabled = true;
    private String fromSource;
    /**
     * Bound to the main looper so posted work touches views on the UI thread; onDestroy empties
     * its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Launches the screen only when FloatBoosterController allows it, otherwise shows a message.
     * The source tag and prolong time travel as the "from" and "prolong_time" extras. NEW_TASK
     * lets a non-activity context start it, and CLEAR_TOP brings back an existing instance instead
     * of stacking another.
     */
    public static void start(Context context, String fromSource, long prolongTime) {
        if (!FloatBoosterController.canStartFloatBooster()) {
            MessageHelper.show(context, context.getResources().getString(R.string.common_message));

        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, BatteryOptimizationActivity.class));
            intent.putExtra("from", fromSource);
            intent.putExtra("prolong_time", prolongTime);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_optimization);
        final Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; the same value goes to the result layout and to
        // CleanResultActivity.
        final long prolongTime = intent.getLongExtra("prolong_time", 0);
        fromSource = intent.getStringExtra("from");
        detailLayout = findViewById(R.id.battery_detail);
        cleaningLayout = findViewById(R.id.battery_cleaning);
        cleanResultLayout = findViewById(R.id.battery_cleanResult);
        saverButton = detailLayout.findViewById(R.id.saverButton);
        findViewById(R.id.back).setOnClickListener(this);
        saverButton.setOnClickListener(this);
        // Picks up to 12 random app icons once, here, for the cleaning animation.
        cleaningLayout.setBatteryOptimizationApp(getBatteryAppIcons());
        cleanResultLayout.setVisibility(View.INVISIBLE);
        cleaningLayout.setVisibility(View.INVISIBLE);
        cleaningLayout.setFromSource(fromSource);
        cleanResultLayout.setFromSource(fromSource);
        cleanResultLayout.setProlongValue(prolongTime);
        // Last step of the chain: re-enables back, opens the result activity with the prolong time
        // and closes this screen.
        cleanResultLayout.setAnimatorCallback(new BatteryCleanResultLayout.AnimatorCallback() {
            @Override
            public void onFinished() {
                backEnabled = true;
                CleanResultActivity.launchFromBattery(BatteryOptimizationActivity.this, prolongTime);
                finish();
            }
        });
        // Runs when the cleaning animation ends: swaps the cleaning layout for the result layout
        // and starts the result animation.
        cleaningLayout.setAnimatorCallback(new BatteryCleaningLayout.AnimatorCallback() {
            @Override
            public void onFinished() {
                if (cleaningLayout != null) {
                    cleaningLayout.setVisibility(View.INVISIBLE);
                }
                if (cleanResultLayout != null) {
                    cleanResultLayout.setVisibility(View.VISIBLE);
                    cleanResultLayout.startAnimation();
                }
            }
        });
        detailLayout.setVisibility(View.VISIBLE);
        // Page 302 is reported as shown here and its show duration is reported in onDestroy.
        AdEventBuilder.pageShow(BatteryOptimizationActivity.this, 302)
                .send();
        loadAds();
    }

    // Reports the result page ad slots and preloads the ads that are not ready yet.
    private void loadAds() {
        // Every event below uses page code 305 and the "battery_cleaner" source.
        int p = 305;
        AdEventBuilder.pageShow(LauncherApp.getContext(), p)
                .setFromSource("battery_cleaner")
                .send();
        // The interstitial and middle native slots exclude each other: the middle ad is tried only
        // when the interstitial is not allowed or is switched off. The card slot at the end is
        // checked on its own.
        if (CleanerAdHelper.canShowInterstitial(LauncherApp.getContext())
                && CleanerAdHelper.isExtraInterstitialAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), p)
                    .setFromSource("battery_cleaner")
                    .setStyle("interstitial")
                    .send();
            // A request event is logged only when no interstitial is ready yet, but the request
            // call below is made either way.
            if (!AdManager.getInstance().isInterstitialReady("LAUP-BatteryCleanRes-Inter-0010")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), p)
                        .setFromSource("battery_cleaner")
                        .setStyle("interstitial")
                        .send();
            }
            AdManager.getInstance().requestInterstitial("LAUP-BatteryCleanRes-Inter-0010");
        } else if (CleanerAdHelper.isExtraMiddleAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), p)
                    .setFromSource("battery_cleaner")
                    .setStyle("middle_ad")
                    .send();
            // A false result from requestNativeOne is what triggers the request event;
            // requestNative is then called regardless, and the card branch follows the same
            // pattern.
            if (!AdManager.getInstance().requestNativeOne("LAUP-BatteryCleanRes-Mid-Native-0009")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), p)
                        .setFromSource("battery_cleaner")
                        .setStyle("middle_ad")
                        .send();
            }
            AdManager.getInstance().requestNative("LAUP-BatteryCleanRes-Mid-Native-0009");
        }
        if (CleanerAdHelper.isExtraCardAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), p)
                    .setFromSource("battery_cleaner")
                    .setStyle("card_ad")
                    .send();
            if (!AdManager.getInstance().requestNativeOne("LAUP-BatteryCleanRes-Native-0008")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), p)
                        .setFromSource("battery_cleaner")
                        .setStyle("card_ad")
                        .send();
            }
            AdManager.getInstance().requestNative("LAUP-BatteryCleanRes-Native-0008");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saverButton:
                // Records the tap, with its source, before the cleaning starts.
                Bundle params = new Bundle();
                params.putString("name_s", "battery_saver");
                params.putString("from_source_s", fromSource);
                LauncherStatsReporter.reportTrackedEvent("battery_page_module", 67262581, params);
                PowerEstimateCache.setSkipNext(true);
                // The view switch is posted to a later main-loop turn rather than done inline, and
                // onDestroy removes it if the activity dies first. Back is disabled before the
                // cleaning animation starts so the key cannot interrupt the chain.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cleaningLayout != null) {
                            backEnabled = false;
                            cleaningLayout.setVisibility(View.VISIBLE);
                            detailLayout.setVisibility(View.INVISIBLE);
                            cleaningLayout.startAnimation();
                        }
                        // Ads are requested again as cleaning starts, which sends a fresh round of
                        // position and request events.
                        loadAds();
                    }
                });
                // The time and both flags are written to the clean_scene_sp store right after the
                // post, so they are stored before the posted animation starts.
                PrefsHelper.putLong("clean_scene_sp", this, "sp_clean_battery_detail_last_time", System.currentTimeMillis());
                PrefsHelper.putBoolean("clean_scene_sp", this, "sp_clean_battery_detail_last_time_hide", true);
                PrefsHelper.putBoolean("clean_scene_sp", this, "sp_clean_battery_detail_first", true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a posted cleaning start so it cannot run against released layouts.
        handler.removeCallbacksAndMessages(null);
        if (detailLayout != null) {
            detailLayout.release();
        }
        if (cleaningLayout != null) {
            cleaningLayout.stopAnimation();
        }
        if (cleanResultLayout != null) {
            cleanResultLayout.stopAnimation();
        }
        // Stamps the last result show time on every destroy, including a plain back from the
        // detail panel.
        PreferenceUtils.putLong(this, "performance_shared_prefs", "sp_key_battery_last_show_result_time", System.currentTimeMillis());
        AdEventBuilder.pageShowDuration(BatteryOptimizationActivity.this, 302)
                .send();
    }

    /**
     * Excludes entries whose allocationId is -35; accept returns true for an entry that should be
     * left out, so callers negate it.
     */
    private final Predicate<AllAppsEntry> cleanFilter = new Predicate<AllAppsEntry>() {
        @Override
        public boolean accept(AllAppsEntry object) {
            return isExcluded(object);
        }

        public boolean isExcluded(AllAppsEntry entry) {
            if (entry.allocationId == -35) {
                return true;
            }
            return false;
        }
    };

    /**
     * Draws up to 12 distinct random indexes over the app list and wraps the bitmap of each kept
     * entry in a BitmapDrawable. Excluded picks are dropped, not replaced, so 12 picks with 2
     * excluded yield 10 icons. An empty app list asks for 0 indexes, and a null result gives an
     * empty list.
     */
    public List<Drawable> getBatteryAppIcons() {
        List<Drawable> icons = new ArrayList<>();
        final AppListManager appListManager = AppListManager.getInstance();
        List<AllAppsEntry> items = appListManager.getItems();
        int itemCount = items.size();
        int targetCount = Math.min(itemCount, 12);
        int[] indexes = BoosterStats.pickDistinctRandom(0, itemCount - 1, targetCount);
        if (indexes != null) {
            for (int index : indexes) {
                AllAppsEntry entry = items.get(index);
                if (!cleanFilter.accept(entry)) {
                    icons.add(new BitmapDrawable(getResources(), entry.icon));
                }
            }
        }
        return icons;
    }

    @Override
    public void onBackPressed() {
        // While cleaning runs the key is swallowed and no event is sent; otherwise the back_press
        // event is sent after the normal back handling.
        if (backEnabled) {
            super.onBackPressed();
            EventBuilders.action("performance_result_page")
                    .setCategory("back_press")
                    .setFromSource(fromSource)
                    .setContainer("battery_optimization")
                    .send();
        }
    }
}

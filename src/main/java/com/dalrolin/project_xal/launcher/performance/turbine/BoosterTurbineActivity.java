/*
 * Activity that shows the boost result page: it starts a memory boost, runs the turbine animation
 * over up to six app icons and shows a placeholder memory figure. After 4500 ms it replaces that
 * figure with one derived from BoosterManager. It also logs page and ad events and requests
 * interstitial or native ads. The result layout drives the end of the flow: when its reveal
 * finishes it calls onResultReady and, unless cancelled, onFinishRequested, which finishes this
 * activity. Lifecycle callbacks mirror visibility into a static started flag and into
 * BoosterStats.
 */
package com.dalrolin.project_xal.launcher.performance.turbine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AdEventBuilder;
import app.launcher.AdManager;
import app.launcher.LauncherApp;
import app.launcher.AllAppsEntry;
import app.launcher.AppListManager;
import app.launcher.BitmapUtils;
import app.launcher.BoosterManager;
import app.launcher.BoosterStats;
import app.launcher.CleanerAdHelper;
import app.launcher.EventBuilders;
import app.launcher.FloatBoosterController;
import app.launcher.MessageHelper;
import app.launcher.PreferenceUtils;
import app.launcher.Predicate;

/**
 * Result page with boosting up animation for applications
 */
public class BoosterTurbineActivity extends AppCompatActivity implements BoosterTurbineResultLayout.ResultCallback,
        BoosterTurbineResultLayout.FinishCallback {

    private BoosterTurbineResultLayout resultLayout;

    private BoosterManager memoryMonitor;

    private List<Drawable> iconDrawables;
    private String memoryText;
    private String fromSource;
    /**
     * Static so isStarted can be queried without an instance; true between onStart and onStop.
     */
    private static boolean sIsStarted = false;

    private Handler handler = new Handler();


    /**
     * Opens the page only if FloatBoosterController allows another boost, otherwise shows a
     * failure message instead. NEW_TASK lets a non-activity context launch it, and CLEAR_TOP
     * removes activities above an existing instance in its task.
     */
    public static void launch(Context context, String from) {
        if (FloatBoosterController.canStartFloatBooster()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, BoosterTurbineActivity.class));
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            String msg = context.getResources().getString(R.string.booster_max_start_failed_tips);
            MessageHelper.show(context, msg);
        }

    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.clean_turbine_activity);
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        // The source and finish callback are wired before setupResultView starts animations that
        // can end by using them.
        resultLayout = (BoosterTurbineResultLayout) findViewById(R.id.turbine_result_layout);
        resultLayout.setFromSource(fromSource);
        resultLayout.setIFinishCallBack(this);

        memoryMonitor = BoosterManager.getInstance();

        setupResultView();

        loadAds();

    }

    private void setupResultView() {
        BoosterStats.updateOpenCount();

        List<Drawable> iconList = buildIconList();
        resultLayout.setCleanMemoryIconList(iconList);

        // This call starts the icon animation and the track, so it comes after the icons have been
        // handed to the layout.
        resultLayout.stopAnimations();

        if (memoryMonitor != null) {
            memoryMonitor.startBoost(this, 1);
        }


        // Placeholder figure picked with bounds 0 and 20; a pick of 7 shows "7MB", and a null
        // result falls back to the optimized string.
        int[] num = BoosterStats.pickDistinctRandom(0,20,1);

        if(num!=null)
            memoryText = String.valueOf(num[0]) + "MB";
        else
            memoryText = String.valueOf(getResources().getText(R.string.finish_title_optimized));

        resultLayout.setCleanMemoryTitleText(String.valueOf(memoryText));

        resultLayout.setCleanTurbineResultCallback(this);

        if (null != handler) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may already be finishing after 4500 ms, for example after a back
                    // press, so the update is skipped.
                    if (isFinishing()) {
                        return;
                    }

                    String summaryText;

                    if (null != memoryMonitor) {
                        // Used memory is divided by 1024 and truncated; for example 307200 becomes
                        // 300 and is shown as "300MB". Zero or less switches to the upper-cased
                        // optimized text and the fully-available summary.
                        int cached = (int) (memoryMonitor.getUsedMemory() / 1024);

                        if (cached > 0) {

                            memoryText = cached + "MB";

                            summaryText = String.valueOf(
                                    getResources().getText(R.string.finish_memory_has_available));
                        } else {

                            memoryText = String.valueOf(
                                    getResources().getText(R.string.finish_title_optimized)).toUpperCase();

                            summaryText = String.valueOf(
                                    getResources().getText(R.string.finish_memory_has_fully));
                        }

                        if (resultLayout != null) {
                            // freedMemory is passed to CleanResultActivity when the reveal ends;
                            // if the reveal ends before this runnable runs, the layout still holds
                            // 0.
                            resultLayout.setFreedMemory(cached);
                            resultLayout.setCleanMemoryTitleText(memoryText);
                            resultLayout.setCleanMemorySummaryText(summaryText);
                        }

                    }
                }
            }, 4500);
        }
    }

    private void loadAds() {
        // Page 305 is logged on every creation. Each ad branch below logs a position show, logs a
        // request only when the readiness check returns false, and then requests the ad either
        // way.
        AdEventBuilder.pageShow(LauncherApp.getAppContext(), 305).setFromSource("booster").send();

        // The interstitial and the middle native ad are mutually exclusive; the card native ad
        // below is decided independently of both.
        if (CleanerAdHelper.isAdOn() && CleanerAdHelper.canShowInterstitial(this)) {
            AdEventBuilder.adPositionShow(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("interstitial").send();
            if (!AdManager.getInstance().isInterstitialReady("LAUP-BoosterCleanRes-Inter-0007")) {
                AdEventBuilder.adRequest(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("interstitial").send();
            }

            AdManager.getInstance().requestInterstitial("LAUP-BoosterCleanRes-Inter-0007");
        } else if (CleanerAdHelper.isNotifyAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("middle_ad").send();

            if (!AdManager.getInstance().requestNativeOne("LAUP-BoosterCleanRes-Mid-Native-0006")) {
                AdEventBuilder.adRequest(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("middle_ad").send();
            }

            AdManager.getInstance().requestNative("LAUP-BoosterCleanRes-Mid-Native-0006");
        }

        if (CleanerAdHelper.isBoostAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("card_ad").send();

            if (!AdManager.getInstance().requestNativeOne("LAUP-BoosterCleanRes-Native-0005")) {
                AdEventBuilder.adRequest(LauncherApp.getAppContext(), 305).setFromSource("booster").setStyle("card_ad").send();
            }

            AdManager.getInstance().requestNative("LAUP-BoosterCleanRes-Native-0005");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        resultLayout.onHostStart();
        sIsStarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reached-limit flag is held true only while this page is in the foreground.
        BoosterStats.setReachedLimit(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        BoosterStats.setReachedLimit(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (resultLayout != null) {
            resultLayout.onHostStop();
        }
        sIsStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (iconDrawables != null) {
            for (Drawable drawable : iconDrawables) {
                BitmapUtils.recycle(((BitmapDrawable) drawable).getBitmap());
            }
        }
        if (resultLayout != null) {
            resultLayout.cancelAnimations();
        }
        // Records when this page was destroyed, under the booster preference file.
        PreferenceUtils.putLong(this, "performance_shared_prefs", "sp_key_booster_last_show_result_time", System.currentTimeMillis());
    }

    /**
     * Left empty; the layout calls it at the end of the reveal, before deciding whether to finish.
     */
    @Override
    public void onResultReady() {

    }


    /**
     * Asks pickDistinctRandom for min(size, 6) indexes between 0 and size-1, then skips entries
     * the filter excludes, so fewer than six icons can result: ten apps with one excluded pick
     * yield five icons. An empty app list passes bounds 0 and -1 with a count of 0, and a null
     * result gives an empty list.
     */
    public List<Drawable> buildIconList() {
        List<Drawable> iconList = new ArrayList<Drawable>();
        List<AllAppsEntry> appList = AppListManager.getInstance().getItems();
        final int size = appList.size();

        int[] indexes = BoosterStats.pickDistinctRandom(0,size - 1,Math.min(size,6));
        if(indexes!=null) {
            for (int i : indexes) {
                AllAppsEntry entry = appList.get(i);

                if (excludedFilter.accept(entry)) {
                    continue;
                }

                // Each icon is wrapped in a new BitmapDrawable tied to this activity's resources.
                iconList.add(new BitmapDrawable(getResources(), entry.icon));
            }
        }
        return iconList;
    }

    @Override
    public void onBackPressed() {
        // The event is sent after super, which normally finishes the activity; the logging still
        // runs.
        super.onBackPressed();
        EventBuilders.action("performance_result_page")
                .setCategory("back_press")
                .setFromSource(fromSource)
                .setContainer("boost_turbine")
                .send();
    }

    private final Predicate<AllAppsEntry> excludedFilter = new Predicate<AllAppsEntry>() {
        @Override
        public boolean accept(AllAppsEntry entry) {

            return isExcludedApp(entry);
        }
    };

    /**
     * Apps whose itemType is -35 are left out of the icon list.
     */
    private static boolean isExcludedApp(AllAppsEntry entry2) {
        return entry2.itemType == -35;
    }

    @Override
    public void onFinishRequested() {
        // Called by the layout after it launches CleanResultActivity, and when the click area is
        // tapped.
        finish();
    }

    public static boolean isStarted(){
        return sIsStarted;
    }

}

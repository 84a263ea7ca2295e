/*
 * Collects the operations behind the tools notification's buttons. Some read or flip state through
 * the controller from TorchControllerProvider. Others open the boost, CPU-cooler, junk-scan and
 * battery screens, each with a source tag. Every call fetches the controller again from the stored
 * context instead of keeping it.
 */
package app.launcher;

import android.content.Context;

import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.dalrolin.xallauncher.Launcher;

class NotificationActions {

    private final Context context;
    private final NotificationRefresher refresher;

    NotificationActions(Context context, NotificationRefresher refresher) {
        this.context = context;
        this.refresher = refresher;
    }

    boolean isTorchOn() {
        return TorchControllerProvider.getController(context).isDisabled(context);
    }

    boolean isWifiEnabled() {
        return TorchControllerProvider.getController(context).canToggle(context);
    }

    String getWifiName() {
        return TorchControllerProvider.getController(context).getName();
    }

    void toggleWifi() {
        // Reads the current canToggle state and writes its negation through setStrobe, so each
        // call flips the value that isWifiEnabled reports.
        boolean toggled = TorchControllerProvider.getController(context).canToggle(context);
        TorchControllerProvider.getController(context).setStrobe(context, !toggled);
    }

    void toggleTorch() {
        Launcher activity = AppEnvironment.getInstance().getLauncher();
        // Acts only while the launcher instance is a LauncherActivity; otherwise the tap does
        // nothing. Here the activity, not the stored context, is passed to the controller.
        if (activity instanceof LauncherActivity) {
            boolean disabled = TorchControllerProvider.getController(context).isDisabled(activity);
            TorchControllerProvider.getController(context).setPaused(activity, !disabled);
        }
    }

    void startBoost() {
        FloatBoosterController.startFloatBooster(context, BoosterUtils.SOURCE_TOOLS_BAR);
    }

    void startCpuCooler() {
        CpuTempDetectorActivity.start(context, "notification_tools");
        // The power estimate cache is marked active only after the cooler screen has been asked to
        // start.
        PowerEstimateCache.setActive(true);
    }

    void startRubbishClean() {
        RubbishScanningActivity.start(context, JunkKeys.toolsNotification);
    }

    void startBatteryOptimize() {
        BatteryOptimizationActivity.start(context, "notification", PowerEstimateCache.randomReduction);
    }

    public void onDetached() {
    }
}

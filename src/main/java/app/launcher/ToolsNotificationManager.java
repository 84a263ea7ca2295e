/*
 * Keeps a persistent foreground notification whose collapsed and expanded custom layouts show
 * torch, Wi-Fi, CPU, battery, cleaner and boost buttons. The constructor creates the builder and
 * both RemoteViews. refreshAll binds the button intents once, redraws every row and reposts
 * through showNotification; NotificationRefresher calls the narrower refresh methods after its
 * delay. Button taps come back through LauncherService as an operation code, and handleOperation
 * turns it into a NotificationActions call plus a report of the stored color state.
 * removeNotification ends the cycle by dropping the service reference and destroying the
 * refresher.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrolin.project_xal.launcher.service.LauncherService;

import java.lang.ref.WeakReference;

public class ToolsNotificationManager {

    private final Context context;
    /**
     * Held weakly, so this manager does not keep the service alive; removeNotification clears it,
     * after which showNotification and refreshAll do nothing.
     */
    private final WeakReference<LauncherService> serviceRef;
    private final NotificationRefresher refresher;
    private final NotificationActions actions;
    private NotificationCompat.Builder builder;
    private RemoteViews collapsedView;
    private RemoteViews expandedView;
    /**
     * Set by the first refreshAll once the click intents are bound; showNotification checks it to
     * trigger that first full draw.
     */
    private boolean viewsBound = false;

    public ToolsNotificationManager(LauncherService service) {
        context = service.getApplicationContext();
        serviceRef = new WeakReference<>(service);
        refresher = new NotificationRefresher(context, this);
        actions = new NotificationActions(context, refresher);
        builder = new NotificationCompat.Builder(context, "apus_tools_notification")
                .setSmallIcon(2131231460);
        // On API level 24 and above this replaces the channel passed to the builder constructor.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setChannelId("apus_tools_high");
        }
        collapsedView = new RemoteViews("com.cools10.launcher.super.launchers.s10launcher", 2131493255);
        expandedView = new RemoteViews("com.cools10.launcher.super.launchers.s10launcher", 2131493254);
        // Both layouts get the same background color, applied to each layout's own root id.
        collapsedView.setInt(R.id.content, "setBackgroundColor", context.getResources().getColor(2131099707));
        expandedView.setInt(R.id.compat_big_picture_layout, "setBackgroundColor", context.getResources().getColor(2131099707));
        // Both custom views are attached once here. Later updates change these same RemoteViews
        // objects, and the next build() in showNotification picks them up.
        builder.setCustomContentView(collapsedView);
        builder.setCustomBigContentView(expandedView);
    }

    public void showNotification() {
        LauncherService service;
        if ((service = serviceRef.get()) != null) {
            // The first post needs a full draw. refreshAll sets viewsBound before calling back
            // here, so the nested call goes straight to startForeground, and this call then posts
            // once more.
            if (!viewsBound) {
                refreshAll();
            }
            // Calling startForeground again with the same id, 100017, updates the existing
            // notification with the builder's current views.
            service.startForeground(100017, builder.build());
        }
    }

    public void removeNotification() {
        LauncherService service;
        if ((service = serviceRef.get()) != null) {
            // Removes the notification together with the foreground state. Clearing the reference
            // makes later show and refreshAll calls no-ops even if the service object is still
            // alive.
            service.stopForeground(true);
            serviceRef.clear();
        }
        // Destroying the refresher unregisters its listener and drops queued refreshes, so no
        // delayed update reposts after removal.
        refresher.destroy();
        actions.onDetached();
    }

    // Operation codes are the extras sent by the buttons registered in bindClickActions().
    public void handleOperation(int operation) {
        // Each action has two codes, one per layout: the lower code comes from the expanded view
        // and the higher one from the collapsed view. The more buttons (5, 27) start boost, and
        // the speed-booster buttons (32, 33) start the junk scan. Any other code is ignored.
        switch (operation) {
            case 4:
            case 26:
                actions.toggleTorch();
                // Torch and Wi-Fi taps report an empty state, because those rows store no color.
                NotificationReporter.reportNotification("notification_permanent_bar", "torch", "");
                break;
            case 3:
            case 25:
                actions.toggleWifi();
                NotificationReporter.reportNotification("notification_permanent_bar", "wifi", "");
                break;
            case 5:
            case 27:
                // For the four tool actions, updateBoostState runs before the screen opens. The
                // report reads the color kept under the same preferences name and key that the
                // matching update method writes, with green as the default.
                BoostStateUpdater.updateBoostState(context);
                actions.startBoost();
                NotificationReporter.reportNotification("notification_permanent_bar", "boost", PreferenceUtils.getString(context, "performance_shared_prefs", "sp_key_boost_color_state", "green"));
                break;
            case 30:
            case 31:
                BoostStateUpdater.updateBoostState(context);
                actions.startCpuCooler();
                NotificationReporter.reportNotification("notification_permanent_bar", "cpu", PreferenceUtils.getString(context, "performance_shared_prefs", "sp_key_cpu_color_state", "green"));
                break;
            case 32:
            case 33:
                BoostStateUpdater.updateBoostState(context);
                actions.startRubbishClean();
                NotificationReporter.reportNotification("notification_permanent_bar", "cleaner", PreferenceUtils.getString(context, "performance_shared_prefs", "sp_key_cleaner_color_state", "green"));
                break;
            case 34:
            case 35:
                BoostStateUpdater.updateBoostState(context);
                actions.startBatteryOptimize();
                NotificationReporter.reportNotification("notification_permanent_bar", "battery", PreferenceUtils.getString(context, "performance_shared_prefs", "sp_key_battery_color_state", "green"));
                break;
        }
    }

    public void setListening(boolean shouldListen) {
        refresher.setListening(shouldListen);
    }

    public void stopListening() {
        refresher.stopListening();
    }

    public void requestPartialUpdate() {
        refresher.requestPartialUpdate();
    }

    public void requestBatteryUpdate() {
        refresher.requestBatteryUpdate();
    }

    void refreshAll() {
        // Nothing is drawn or posted once the service is gone or removeNotification has run.
        if (serviceRef.get() == null) {
            return;
        }
        // Intents are bound only once, because the RemoteViews keep the pending intents across
        // later reposts.
        if (!viewsBound) {
            bindClickActions();
            viewsBound = true;
        }
        updateHeaderIcon();
        updateTorchRow();
        updateWifiRow();
        updateBoostRow();
        updateCpuRow();
        updateBatteryRow();
        updateCleanerRow();
        // Posting last lets one notification update carry all six row changes.
        showNotification();
    }

    /**
     * Redraws only the CPU, cleaner and boost rows, then reposts. Unlike refreshAll it does not
     * check the service reference itself and leaves that check to showNotification.
     */
    void refreshResourceRows() {
        updateCpuRow();
        updateCleanerRow();
        updateBoostRow();
        showNotification();
    }

    /**
     * Each single-row refresh redraws its row in both layouts and reposts; the refresher calls
     * these after its 500 ms delay.
     */
    void refreshTorchRow() {
        updateTorchRow();
        showNotification();
    }

    void refreshWifiRow() {
        updateWifiRow();
        showNotification();
    }

    void refreshBatteryRow() {
        updateBatteryRow();
        showNotification();
    }

    private void bindClickActions() {
        // All twelve intents share one action and component and differ only in an extra, which
        // PendingIntent matching ignores. Setting the request code to the operation code therefore
        // keeps them distinct, and FLAG_CANCEL_CURRENT replaces only an earlier intent under the
        // same code.
        collapsedView.setOnClickPendingIntent(R.id.tools_shortcut1,
                PendingIntent.getService(context, 26,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 26),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        collapsedView.setOnClickPendingIntent(R.id.tools_wifi,
                PendingIntent.getService(context, 25,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 25),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        collapsedView.setOnClickPendingIntent(R.id.tools_cpu_cooler,
                PendingIntent.getService(context, 31,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 31),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        collapsedView.setOnClickPendingIntent(R.id.tools_battery_saver,
                PendingIntent.getService(context, 35,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 35),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        collapsedView.setOnClickPendingIntent(R.id.tools_speed_booster,
                PendingIntent.getService(context, 33,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 33),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        collapsedView.setOnClickPendingIntent(R.id.tools_more,
                PendingIntent.getService(context, 27,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 27),
                        PendingIntent.FLAG_CANCEL_CURRENT));

        // Expanded-layout buttons use the lower operation codes, 4, 3, 30, 34, 32 and 5, which
        // handleOperation pairs with the collapsed codes.
        expandedView.setOnClickPendingIntent(R.id.tools_shortcut1_f,
                PendingIntent.getService(context, 4,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 4),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        expandedView.setOnClickPendingIntent(R.id.tools_wifi_f,
                PendingIntent.getService(context, 3,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 3),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        expandedView.setOnClickPendingIntent(R.id.tools_cpu_cooler_f,
                PendingIntent.getService(context, 30,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 30),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        expandedView.setOnClickPendingIntent(R.id.tools_battery_saver_f,
                PendingIntent.getService(context, 34,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 34),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        expandedView.setOnClickPendingIntent(R.id.tools_speed_booster_f,
                PendingIntent.getService(context, 32,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 32),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        expandedView.setOnClickPendingIntent(R.id.tools_more_f,
                PendingIntent.getService(context, 5,
                        new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION").setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 5),
                        PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private void updateHeaderIcon() {
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        // The themed header icon is used only when it is a BitmapDrawable, since its bitmap is
        // what gets passed; any other drawable, or null, falls back to the bundled resource.
        if (info.headerIcon instanceof BitmapDrawable) {
            collapsedView.setImageViewBitmap(R.id.switcher_apus_icon, ((BitmapDrawable) info.headerIcon).getBitmap());
        } else {
            collapsedView.setImageViewResource(R.id.switcher_apus_icon, 2131231453);
        }
        if (info.headerIcon instanceof BitmapDrawable) {
            expandedView.setImageViewBitmap(R.id.switcher_apus_icon_f, ((BitmapDrawable) info.headerIcon).getBitmap());
        } else {
            expandedView.setImageViewResource(R.id.switcher_apus_icon_f, 2131231453);
        }
    }

    private void updateTorchRow() {
        // The isTorchOn result, read from the controller's isDisabled, picks the themed on or off
        // icon. Both icons must be BitmapDrawables for the cast to succeed.
        boolean enabled = actions.isTorchOn();
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        collapsedView.setImageViewBitmap(R.id.tools_shortcut1_img, ((BitmapDrawable) (enabled ? info.torchIcons.onIcon : info.torchIcons.offIcon)).getBitmap());
        collapsedView.setTextColor(R.id.tools_shortcut1_name, info.textColor);
        collapsedView.setTextViewText(R.id.tools_shortcut1_name, context.getString(2131756615));
        expandedView.setImageViewBitmap(R.id.tools_shortcut1_img_f, ((BitmapDrawable) (enabled ? info.torchIcons.onIcon : info.torchIcons.offIcon)).getBitmap());
        expandedView.setTextColor(R.id.tools_shortcut1_name_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_shortcut1_name_f, context.getString(2131756615));
    }

    private void updateWifiRow() {
        boolean enabled = actions.isWifiEnabled();
        // The network name is requested only when enabled. A null or empty name shows the fallback
        // string, so enabled with a name of "" looks the same as disabled.
        String name = enabled ? actions.getWifiName() : null;
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        collapsedView.setImageViewBitmap(R.id.tools_wifi_img, ((BitmapDrawable) (enabled ? info.wifiIcons.onIcon : info.wifiIcons.offIcon)).getBitmap());
        collapsedView.setTextColor(R.id.tools_wifi_sub, info.textColor);
        collapsedView.setTextViewText(R.id.tools_wifi_sub, TextUtils.isEmpty(name) ? context.getString(2131756617) : name);
        expandedView.setImageViewBitmap(R.id.tools_wifi_img_f, ((BitmapDrawable) (enabled ? info.wifiIcons.onIcon : info.wifiIcons.offIcon)).getBitmap());
        expandedView.setTextColor(R.id.tools_wifi_sub_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_wifi_sub_f, TextUtils.isEmpty(name) ? context.getString(2131756617) : name);
    }

    private void updateCpuRow() {
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        float temperature = CpuCoolerHolder.getInstance(context).getTemperature();
        Bitmap iconBig = null;
        int iconRes;
        String colorState;
        // Red and yellow both require isOverheating as well as the temperature pivot, and the
        // overheat pivot is checked first. With pivots 55 and 45, 50 degrees while overheating
        // gives yellow, and 60 degrees while not overheating gives green.
        if (temperature > CpuTempPrefs.getOverheatPivot(context) && CpuCoolerHolder.getInstance(context).isOverheating()) {
            // Red leaves iconBig null, so the bundled resource image is shown instead of a themed
            // bitmap.
            iconRes = 2131231912;
            colorState = "red";
        } else if (temperature > CpuTempPrefs.getHighPivot(context) && CpuCoolerHolder.getInstance(context).isOverheating()) {
            iconBig = ((BitmapDrawable) info.cpuIcons.onIcon).getBitmap();
            iconRes = 2131231913;
            colorState = "yellow";
        } else {
            iconBig = ((BitmapDrawable) info.cpuIcons.offIcon).getBitmap();
            iconRes = 2131231911;
            colorState = "green";
        }
        PrefsHelper.putString("performance_shared_prefs", context, "sp_key_cpu_color_state", colorState);
        if (iconBig != null) {
            collapsedView.setImageViewBitmap(R.id.tools_cpu_cooler_img, iconBig);
            expandedView.setImageViewBitmap(R.id.tools_cpu_cooler_img_f, iconBig);
        } else {
            collapsedView.setImageViewResource(R.id.tools_cpu_cooler_img, iconRes);
            expandedView.setImageViewResource(R.id.tools_cpu_cooler_img_f, iconRes);
        }
        collapsedView.setTextColor(R.id.tools_cpu_cooler_sub, info.textColor);
        collapsedView.setTextViewText(R.id.tools_cpu_cooler_sub, context.getString(2131755362));
        expandedView.setTextColor(R.id.tools_cpu_cooler_sub_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_cpu_cooler_sub_f, context.getString(2131755362));
    }

    private void updateBatteryRow() {
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        int percent = BatteryMonitor.getInstance().getLevel();
        // A negative level such as -1 is clamped to 0 before the thresholds are compared and the
        // text is written.
        int safePercent = Math.max(percent, 0);
        Bitmap iconBig = null;
        int iconRes;
        String colorState;
        // Higher is better here. With limits 50 and 20, level 35 is yellow, 50 is green and 19 is
        // red; green uses the bundled resource icon.
        if (safePercent >= CloudConfig.getRetryLimit()) {
            iconRes = 2131231900;
            colorState = "green";
        } else if (safePercent >= CloudConfig.getMinRetries()) {
            iconBig = ((BitmapDrawable) info.batteryIcons.onIcon).getBitmap();
            iconRes = 2131231902;
            colorState = "yellow";
        } else {
            iconBig = ((BitmapDrawable) info.batteryIcons.offIcon).getBitmap();
            iconRes = 2131231901;
            colorState = "red";
        }
        PrefsHelper.putString("performance_shared_prefs", context, "sp_key_battery_color_state", colorState);
        if (iconBig != null) {
            collapsedView.setImageViewBitmap(R.id.tools_battery_saver_img, iconBig);
            expandedView.setImageViewBitmap(R.id.tools_battery_saver_img_f, iconBig);
        } else {
            collapsedView.setImageViewResource(R.id.tools_battery_saver_img, iconRes);
            expandedView.setImageViewResource(R.id.tools_battery_saver_img_f, iconRes);
        }
        collapsedView.setTextColor(R.id.tools_battery_saver_sub, info.textColor);
        // The text always shows the clamped level, such as 35%, whatever the color.
        collapsedView.setTextViewText(R.id.tools_battery_saver_sub, safePercent + "%");
        expandedView.setTextColor(R.id.tools_battery_saver_sub_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_battery_saver_sub_f, safePercent + "%");
    }

    private void updateCleanerRow() {
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        long freeBytes = BoosterManager.getInstance().getThreshold();
        Bitmap iconBig;
        int iconRes;
        String colorState;
        // At or above the byte limit the row turns red with the on icon; below it the row is green
        // with the off icon. Both branches set a themed bitmap, so the resource fallback runs only
        // if getBitmap returns null.
        if (freeBytes >= CloudConfig.getMaxSizeBytes()) {
            iconBig = ((BitmapDrawable) info.cleanerIcons.onIcon).getBitmap();
            iconRes = 2131231909;
            colorState = "red";
        } else {
            iconBig = ((BitmapDrawable) info.cleanerIcons.offIcon).getBitmap();
            iconRes = 2131231908;
            colorState = "green";
        }
        PrefsHelper.putString("performance_shared_prefs", context, "sp_key_cleaner_color_state", colorState);
        if (iconBig != null) {
            collapsedView.setImageViewBitmap(R.id.tools_speed_booster_img, iconBig);
            expandedView.setImageViewBitmap(R.id.tools_speed_booster_img_f, iconBig);
        } else {
            collapsedView.setImageViewResource(R.id.tools_speed_booster_img, iconRes);
            expandedView.setImageViewResource(R.id.tools_speed_booster_img_f, iconRes);
        }
        collapsedView.setTextColor(R.id.tools_speed_booster_sub, info.textColor);
        collapsedView.setTextViewText(R.id.tools_speed_booster_sub, context.getString(2131755209));
        expandedView.setTextColor(R.id.tools_speed_booster_sub_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_speed_booster_sub_f, context.getString(2131755209));
    }

    private void updateBoostRow() {
        LockscreenInfo info = ThemeAssetCache.getInstance().getColors();
        // Reads the current estimate from PowerEstimateCache, the same cache that startCpuCooler
        // marks active.
        int percent = PowerEstimateCache.currentPercent();
        Bitmap iconBig;
        int iconRes;
        String colorState;
        // The comparisons are strict. With high 80 and low 60, a percent of 80 is yellow, 81 is
        // red and 60 is green. Red uses the bundled resource icon.
        if (percent > CloudConfig.getHighPercent()) {
            iconBig = null;
            iconRes = 2131231904;
            colorState = "red";
        } else if (percent > CloudConfig.getLowPercent()) {
            iconBig = ((BitmapDrawable) info.boostIcons.onIcon).getBitmap();
            iconRes = 2131231905;
            colorState = "yellow";
        } else {
            iconBig = ((BitmapDrawable) info.boostIcons.offIcon).getBitmap();
            iconRes = 2131231903;
            colorState = "green";
        }
        PrefsHelper.putString("performance_shared_prefs", context, "sp_key_boost_color_state", colorState);
        if (iconBig != null) {
            collapsedView.setImageViewBitmap(R.id.tools_more_img, iconBig);
            expandedView.setImageViewBitmap(R.id.tools_more_img_f, iconBig);
        } else {
            collapsedView.setImageViewResource(R.id.tools_more_img, iconRes);
            expandedView.setImageViewResource(R.id.tools_more_img_f, iconRes);
        }
        collapsedView.setTextColor(R.id.tools_more_sub, info.textColor);
        collapsedView.setTextViewText(R.id.tools_more_sub, context.getString(2131756606));
        expandedView.setTextColor(R.id.tools_more_sub_f, info.textColor);
        expandedView.setTextViewText(R.id.tools_more_sub_f, context.getString(2131756606));
    }
}

/*
 * Supplies the launcher-side hooks that NotificationCleaner.Config asks for: app lists and icons
 * for the cleaner UI, screens to open, ad preloading, posting and removing the cleaner's own
 * notification, and whether the feature is enabled. Construction does the wiring. It forwards
 * NotificationEventSender events to LauncherStatsReporter, installs a NotifyConfig source that
 * reads limits from Policy on each query, and registers the object with SharedInstance so
 * onEventMainThread receives TaggedObject events. showMuteNotification and cancelNotification
 * share notification id 360, so a new post replaces the previous one and a cancel removes
 * whichever one is showing.
 */
package com.dalrolin.project_xal.launcher.clean;

import org.greenrobot.eventbus.Subscribe;

import androidx.appcompat.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.lib.notification.service.NLService;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import com.dalrolin.project_xal.launcher.service.LauncherService;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppListManager;
import app.launcher.CleanerAdHelper;
import app.launcher.LicenseManager;
import app.launcher.AdManager;
import app.launcher.AdEventBuilder;
import app.launcher.LauncherStatsReporter;
import app.launcher.MessageHelper;
import app.launcher.HomeLauncher;
import app.launcher.AppEntry;
import app.launcher.AllAppsEntry;
import app.launcher.AppEnvironment;
import app.launcher.NotificationCleaner;
import app.launcher.CleanSettings;
import app.launcher.TaggedObject;
import app.launcher.SharedInstance;
import app.launcher.NotifyConfig;
import app.launcher.NotificationEventSender;
import app.launcher.NotifyManager;
import app.launcher.NotifyPrefs;
import app.launcher.Policy;
import app.launcher.LauncherApp;

public class NotificationModuleConfig implements NotificationCleaner.Config {

    private Context context;

    public NotificationModuleConfig(Context context) {
        this.context = context;
        NotificationEventSender.getInstance().setListener(new NotificationEventSender.EventListener() {
            @Override
            public void onEvent(int eventType, Bundle bundle) {
                LauncherStatsReporter.reportBundleEvent(eventType, bundle);
            }
        });
        configureNotifyConfig(context);
        // Together with registerBus, the isRegistered check means this object is registered at
        // most once.
        if (!SharedInstance.getInstance().isRegistered(this)) {
            SharedInstance.getInstance().register(this);
        }
    }

    private void configureNotifyConfig(Context context) {
        // With a null context, any earlier NotifyConfig callback is left in place.
        if (context == null) {
            return;
        }
        NotifyConfig.getInstance().setCallback(new NotifyConfig.NotifyConfigSource() {
            @Override
            public int getMaxCount() {
                // Policy is queried on every call, so changed values apply without reinstalling
                // the callback; 500 is the default passed to it.
                return Policy.getInt("QJZFh0", 500);
            }

            @Override
            public boolean isEnabled() {
                // Enabled for any positive value, with a default of 1; zero or a negative value
                // turns it off.
                return Policy.getInt("kHP2C09", 1) > 0;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        HomeLauncher.startHome(context);
    }

    @Override
    public void openCleanResult(Context context, int cleanSize, int cleanType) {
        CleanResultActivity.launchFromNotification(context, cleanSize);
    }

    @Override
    public void requestPermission() {
        // Only records first use: once the flag is set, later calls do nothing.
        if (!NotifyPrefs.hasEverUsed(context)) {
            NotifyPrefs.confirmHasEverUsed(context);
        }
    }

    @Override
    public void openApp(Context context, String pkgNames) {
        MessageHelper.show(context, pkgNames);
    }

    @Override
    public Drawable getAppIcon(Context context, String pkgName) {
        // Only the first entry for the package is used; an empty or null list gives null.
        final List<AllAppsEntry> list = AppListManager.getInstance().getItemsForPackage(context, pkgName);
        if (list == null || list.isEmpty()) {
            return null;
        }
        AllAppsEntry ai = list.get(0);
        Bitmap iconBitmap = ai.icon;
        // One fixed package name always gets a bundled drawable, ahead of its own bitmap.
        if ("com.cools10.launcher.super.launchers.s10launcher".equals(pkgName)) {
            return context.getResources().getDrawable(2131231268);
        } else if (iconBitmap != null && !iconBitmap.isRecycled()) {
            return new BitmapDrawable(context.getResources(), iconBitmap);
        } else {
            return context.getResources().getDrawable(R.drawable.ic_notification_clean);
        }
    }

    @Override
    public List<AppEntry> getCleanItems(Context context) {
        List<AllAppsEntry> list = AppListManager.getInstance().getItems();
        List<AppEntry> cleanItems = new ArrayList<>();
        // Hidden apps are left out; every other app yields a new AppEntry with its title, package
        // and icon, in the order AppListManager returns them.
        for (AllAppsEntry appEntry : list) {
            if (appEntry.isHidden()) {
                continue;
            }
            AppEntry e = new AppEntry();
            e.label = appEntry.getTitle();
            e.packageName = appEntry.packageName;
            Bitmap iconBitmap = appEntry.icon;
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                e.icon = new BitmapDrawable(context.getResources(), appEntry.icon);
            } else {
                e.icon = context.getResources().getDrawable(R.drawable.ic_notification_clean);
            }
            cleanItems.add(e);
        }
        return cleanItems;
    }

    @Override
    public String getListenerName() {
        // Returns the NLService class name only when the listener setting is on; a disabled
        // setting, or any exception from the check, gives null.
        try {
            boolean enabled = CleanSettings.isListenerEnabled(LauncherApp.get());
            if (enabled) {
                return NLService.class.getName();
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    @Override
    public void refreshAds() {
        // The page-show event is sent on every call, before any ad is considered.
        AdEventBuilder.pageShow(LauncherApp.get(), 305).setFromSource("notify_cleaner").send();
        // The interstitial takes priority: the middle native ad is tried only when the
        // interstitial branch is not taken. The card ad below is decided on its own, so one call
        // can request two ads.
        if (CleanerAdHelper.canShowInterstitial(LauncherApp.get()) && CleanerAdHelper.isOtherInterstitialAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("interstitial").send();
            // The ad-request event is logged only when no interstitial is ready yet, but
            // requestInterstitial runs either way.
            if (!AdManager.getInstance().isInterstitialReady("LAUP-NotiCleanRes-Inter-0016")) {
                AdEventBuilder.adRequest(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("interstitial").send();
            }
            AdManager.getInstance().requestInterstitial("LAUP-NotiCleanRes-Inter-0016");
        } else if (CleanerAdHelper.isOtherMiddleAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("middle_ad").send();
            // Here too, the request event is logged only when requestNativeOne returns false, and
            // requestNative is called regardless.
            if (!AdManager.getInstance().requestNativeOne("LAUP-NotiCleanRes-Mid-Native-0015")) {
                AdEventBuilder.adRequest(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("middle_ad").send();
            }
            AdManager.getInstance().requestNative("LAUP-NotiCleanRes-Mid-Native-0015");
        }

        if (CleanerAdHelper.isOtherCardAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("card_ad").send();
            if (!AdManager.getInstance().requestNativeOne("LAUP-NotiCleanRes-Native-0014")) {
                AdEventBuilder.adRequest(LauncherApp.get(), 305).setFromSource("notify_cleaner").setStyle("card_ad").send();
            }
            AdManager.getInstance().requestNative("LAUP-NotiCleanRes-Native-0014");
        }
    }

    @Override
    public Class<? extends Service> getServiceClass() {
        return LauncherService.class;
    }

    @Override
    public boolean isCleanerEnabled(Context context) {
        // The cleaner stays off until LicenseManager reports ready.
        return LicenseManager.getInstance(context).isReady();
    }

    @Override
    public boolean showMuteNotification(Context context, RemoteViews remoteViews, int cleanSize, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted and false is returned.
        if (notificationManager == null) {
            return false;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cleaner_with_mute_notification");
        // A null sound, and a vibration pattern holding only a zero delay with no on-time, keep
        // the notification silent and still.
        builder.setContent(remoteViews).setAutoCancel(true)
                .setSound((Uri) null).setVibrate(new long[]{0L}).setSmallIcon(cleanSize);

        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Assigning the flags replaces every flag that build() set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Posting under the fixed id 360 replaces any cleaner notification already shown.
        notificationManager.notify(360, notification);
        return true;
    }

    @Override
    public boolean cancelNotification(Context context) {
        // Returns false without cancelling when there is no context or no NotificationManager;
        // true only means that cancel was called.
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        notificationManager.cancel(360);
        return true;
    }

    @Override
    public void registerBus() {
        if (!SharedInstance.getInstance().isRegistered(this)) {
            SharedInstance.getInstance().register(this);
        }
    }

    /**
     * Keep stops code shrinking from removing this method, which the bus reaches through its
     * Subscribe annotation rather than by a direct call.
     */
    @Keep
    @Subscribe
    public void onEventMainThread(TaggedObject obj) {
        // Only events of type 1002 act; all others are ignored.
        if (obj.type == 1002) {
            // Refresh the badge of item -37 with the number of showable notifications
            AppEnvironment.getInstance().getModel().getBadgeModel().setBadgeCount(-37, NotifyManager.getShowableItems().size());
        }
    }
}

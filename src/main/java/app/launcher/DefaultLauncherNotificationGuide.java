/*
 * Notification-type guide that posts a system notification leading to SetDefaultActivity, only
 * when one of two vendor checks passes and at most once per four hours. shouldShow records the
 * time of an accepted check in a static field shared by all instances. show posts the notification
 * and logs an impression. isEnabled returns false, and getDialog and getNotification both return
 * null.
 */
package app.launcher;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dalrolin.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

/**
 * 通知栏：小米，华为，间隔>=4hour
 */

public class DefaultLauncherNotificationGuide implements Guide {

    /**
     * The field is static, so the four-hour spacing holds across instances. It lives only in
     * memory, so it starts at zero again in a new process.
     */
    public static long lastShowTime;

    private boolean shown;

    public static DefaultLauncherNotificationGuide create() {
        return new DefaultLauncherNotificationGuide();
    }

    @Override
    public boolean shouldShow(boolean force, boolean skipChecks) {
        if (!DeviceChecks.isHuawei() && !DeviceChecks.isXiaomi()) {
            return false;
        }

        long now = System.currentTimeMillis();
        // 4 * 3600000 ms is four hours. For example, a check 3 hours after the last accepted one
        // gives 10800000 < 14400000 and returns false.
        if (now - lastShowTime < 4 * 3600000) {
            return false;
        }

        // A forced request is refused after the time gate, so it never updates lastShowTime.
        if (force) {
            return false;
        }

        // The timestamp is taken when the check passes, not when show posts the notification.
        lastShowTime = now;

        shown = true;

        return true;
    }

    @Override
    public void show(Context context) {
        shown = false;

        Resources resources = context.getResources();

        String title = resources.getString(2131755966);
        String content = resources.getString(2131755957);
        String btn = resources.getString(2131755956);
        String name = resources.getString(2131755955);

        Bitmap icon = BitmapFactory.decodeResource(resources, 2131231268);

        // On KitKat an existing matching PendingIntent is cancelled and recreated; on other
        // versions its extras are updated in place.
        int flag = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                ? PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        Intent intent = new Intent(context, SetDefaultActivity.class);
        // The source value 7 is the same number as the impression type logged below.
        intent.putExtra("extra_from_source", 7);

        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, flag);

        NotificationHelper.showNotification(257,
                0, title, btn, name, content, icon, activity,
                true);

        GuideEventLogger.impression(7)
                .report();
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Dialog getDialog(GuideCallback callback) {
        return null;
    }

    @Override
    public Notification getNotification() {
        return null;
    }
}

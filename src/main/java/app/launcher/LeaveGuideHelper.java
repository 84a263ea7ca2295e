/*
 * Decides whether to show the lock-guide dialog after the user leaves an app, and counts each
 * showing. setPendingPackage records a package and the simple class name of the calling activity.
 * checkAndShowGuide proceeds only from an activity with that class name, runs the limits in
 * canShowGuide, and may show the dialog. The counters for total shows, today's shows, last show
 * time and per-package shows are kept in LockPrefs.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

public class LeaveGuideHelper {
    private static String pendingPackage;
    private static String lastActivity;
    private static boolean guideShowing;

    public static boolean checkAndShowGuide(Activity activity, boolean show) {
        // Any other activity discards the pending request, so the guide is tied to the activity
        // recorded by setPendingPackage.
        if (!activity.getClass().getSimpleName().equals(lastActivity)) {
            pendingPackage = null;
            lastActivity = null;
            return false;
        }

        boolean can = canShowGuide(activity, pendingPackage);
        if (can && show) {
            showGuideDialog(activity);
        }
        return can;
    }

    public static boolean canShowGuide(Context context, String packageName) {
        AppLockConfig config = AppLockConfig.getInstance(context.getApplicationContext());
        LockPrefs prefs = LockPrefs.getInstance();
        // Once any recovery type is stored, the guide never shows again.
        boolean contains = prefs.contains("key_recovery_type");
        if (contains) return false;

        int allTimes = prefs.getInt("sp_key_app_leave_guide_app_lock_times", 0);
        // everyDayMaxTimes holds the total limit here. Its default is 0, so with no configuration
        // allTimes 0 >= 0 and the method returns false.
        int everyDayMaxTimes = config.getAllMaxTimes();

        if (allTimes >= everyDayMaxTimes) {
            return false;
        }

        long last = prefs.getLong("sp_key_app_leave_guide_app_lock_last_time", 0);
        int times = prefs.getInt("sp_key_app_leave_guide_app_lock_today_times", 0);
        int maxTimes = config.getEveryDayMaxTimes();

        // If the last show was on an earlier day, today's count is reset both locally and in
        // prefs. last becomes 0, so the interval check passes.
        if (!DateUtils.isToday(last)) {
            last = 0;
            times = 0;
            prefs.putInt("sp_key_app_leave_guide_app_lock_today_times", 0);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Rejects a show inside the minimum interval, e.g. a last show 3 hours ago under the
        // 4-hour default. A last time in the future skips this check.
        if (last < currentTimeMillis && (currentTimeMillis - last) < config.getMinIntervalMillis()) {
            return false;
        }
        if (times >= maxTimes) {
            return false;
        }

        // Every limit has passed at this point; an empty package still blocks the guide.
        return !TextUtils.isEmpty(packageName);
    }

    public static void setPendingPackage(Activity activity, String packageName) {
        pendingPackage = packageName;
        if (activity == null) {
            lastActivity = null;
        } else {
            lastActivity = activity.getClass().getSimpleName();
        }
    }

    private static void showGuideDialog(Activity activity) {
        if (activity == null) return;
        // Stays true until the dialog is dismissed.
        guideShowing = true;
        LockPrefs prefs = LockPrefs.getInstance();
        LeaveGuideDialog dialog = new LeaveGuideDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                guideShowing = false;
            }
        });
        // The layout is applied after showing. The counters and last time are then updated whether
        // or not the user acts on the dialog.
        DialogUtils.showSafely(dialog);
        LeaveGuideDialog.applyDialogLayout(dialog);
        prefs.putInt("sp_key_app_leave_guide_app_lock_times",
                prefs.getInt("sp_key_app_leave_guide_app_lock_times", 0) + 1);
        prefs.putInt("sp_key_app_leave_guide_app_lock_today_times",
                prefs.getInt("sp_key_app_leave_guide_app_lock_today_times", 0) + 1);
        prefs.putLong("sp_key_app_leave_guide_app_lock_last_time",
                System.currentTimeMillis());

        // Bumps the per-package count under a hashed key. Clearing the pending state means the
        // next guide needs a new setPendingPackage call.
        saveAppLeaveCount(pendingPackage, getAppLeaveCount(pendingPackage, 0) + 1);
        pendingPackage = null;
        lastActivity = null;
    }

    /**
     * 保存 应用 leave guide page 的次数。
     */
    private static void saveAppLeaveCount(String packageName, int count) {
        LockPrefs.getInstance().putInt(getCountKey(packageName), count);
    }

    private static int getAppLeaveCount(String packageName, int defaultVal) {
        return LockPrefs.getInstance().getInt(getCountKey(packageName), defaultVal);
    }

    private static String getCountKey(String packageName) {
        // The package name goes through NetworkUtils.md5 and gets a fixed prefix, giving one
        // LockPrefs key per package.
        return "gu.app.t." + NetworkUtils.md5(packageName);
    }
}

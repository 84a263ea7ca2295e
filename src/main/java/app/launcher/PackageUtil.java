/*
 * Delegates version, install-state and time lookups to PackageUtils, with overloads that default
 * to this app's own package. It also finds the package in the foreground from the running tasks
 * or, failing that, the running processes. Results keep PackageUtils' defaults for a package that
 * is not installed: -1 for version codes and 0 for times.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Version and install data of this or another package, and the package in the foreground.
 */
public class PackageUtil {

    public static int getVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }

    public static int getVersionCode(Context context, String packageName) {
        return PackageUtils.getVersionCode(context, packageName);
    }

    public static String getVersionName(Context context) {
        // Goes through PackageUtils.getVersionName, so a missing package or a null versionName
        // gives "".
        return PackageUtils.getVersionName(context, context.getPackageName());
    }

    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    public static long getInstallTime(Context context, String packageName) {
        return PackageUtils.getInstallTime(context, packageName);
    }

    public static long getFirstInstallTime(Context context) {
        return getFirstInstallTime(context, context.getPackageName());
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        // Same value as getInstallTime; both read firstInstallTime.
        return PackageUtils.getInstallTime(context, packageName);
    }

    public static long getUpdateTime(Context context, String packageName) {
        return PackageUtils.getUpdateTime(context, packageName);
    }

    public static long getLastUpdateTime(Context context) {
        return getLastUpdateTime(context, context.getPackageName());
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        // Same value as getUpdateTime; both read lastUpdateTime.
        return PackageUtils.getUpdateTime(context, packageName);
    }

    /**
     * The package of the top task, else of the first process in the foreground; null when
     * neither can be read.
     */
    @SuppressWarnings("deprecation")
    public static String getForegroundPackage(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for. When it has no top activity, the process list below
            // is tried.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getPackageName();
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && process.pkgList != null && process.pkgList.length > 0) {
                        // The first foreground process in list order wins, and of its packages
                        // only the first is returned.
                        return process.pkgList[0];
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when neither source names a package or any call throws, including through a null
        // ActivityManager.
        return null;
    }
}

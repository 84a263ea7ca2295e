/*
 * Backs the uninstall reminder with two entry points, each guarded in the same order: null
 * context, a blocked license, then the reminder setting. rememberUninstalledPackage saves the
 * package's APK path and file size through UninstallRemindPrefs. openUninstallCleaner starts the
 * cleaner screen for a non-empty package name.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.uninstall.ui.UninstallCleanerActivity;

import java.io.File;

/**
 * 卸载提醒
 */
public class UninstallRemindManager {

    // 记录包的安装路径和大小
    public static void rememberUninstalledPackage(Context context, String packageName) {
        if (context == null) {
            return;
        }
        if (LicenseManager.getInstance(context).isBlocked()) {
            return;
        }

        if (!UninstallRemindPrefs.isRemindEnabled(context)) {
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // The package must still be installed. Otherwise this throws, the catch swallows it,
            // and nothing is saved.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String sourceDir = applicationInfo.sourceDir;

            File file = new File(sourceDir);
            long length = file.length();

            // Saved as the path and byte length joined by a colon, e.g.
            // "/data/app/pkg/base.apk:1048576".
            String sourceInfo = sourceDir + ":" + length;

            UninstallRemindPrefs.saveRemindedPackage(context, packageName, sourceInfo);

        } catch (Exception ignored) {
        }
    }

    // 打开清理界面
    public static void openUninstallCleaner(Context context, String packageName) {
        if (context == null) {
            return;
        }
        if (LicenseManager.getInstance(context).isBlocked()) {
            return;
        }
        if (!UninstallRemindPrefs.isRemindEnabled(context)) {
            return;
        }

        if (!TextUtils.isEmpty(packageName)) {
            UninstallCleanerActivity.start(context, packageName);
        }
    }
}

package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helper class to get application label from package name
 */
public class AppLabelHelper {
    /**
     * Get application label by package name, or null if it can not be loaded
     */
    public static CharSequence getAppLabel(Context context, String packageName) {
        // Any failure, including a package that is not installed, is swallowed, so callers only
        // ever get a label or null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                return packageInfo.applicationInfo.loadLabel(packageManager);
            }
        } catch (Exception e) {
        }
        return null;
    }
}

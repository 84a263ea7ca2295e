/*
 * Returns an app's display label for a package name by loading it from the package's application
 * info. If the package lookup throws, for example for an uninstalled package, or yields no
 * application info, the raw package name is returned instead.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppLabelUtil {

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                return packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (Exception e) {
            return packageName;
        }
        return packageName;
    }
}

package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息工具类。
 * <p>
 * 扩展 {@link PackageUtils}，通过 PackageManager 获取应用版本名和包名等基本信息。
 */
public class AppInfo3 extends PackageUtils {

    public static String getAppVersion(Context context) {
        try {
            return getPackageVersion(context, context.getPackageName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageVersion(Context context, String packageName) {
        String pName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            pName = pi.versionName;
        } catch (Exception e) {
        }
        return pName;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";

        }
    }

}

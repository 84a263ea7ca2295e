/*
 * Finds installed non-system packages whose package name contains a fixed theme prefix, and can
 * join their names into one comma-separated string. joinThemePackageNames calls findThemePackages
 * and only formats its result.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeAppScanner {
    static String TAG = "ApkTool";

    public static String joinThemePackageNames(Context context) {
        List<ThemePackage> list = findThemePackages(context);
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            // Example: packages a, b and c give "a,b,c", a single package gives "a", and no
            // packages give "". A comma follows every name except the last.
            for (int i = 0; i < list.size(); i++) {
                if (list.size() > 1) {
                    sb.append(list.get(i).getPackageName());
                    if (i != list.size() - 1) {
                        sb.append(",");
                    }
                } else {
                    sb.append(list.get(i).getPackageName());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取主题包已安装应用信息
     */
    public static List<ThemePackage> findThemePackages(Context context) {
        PackageManager pckManager = context.getPackageManager();

        List<ThemePackage> lstAppInfo = new ArrayList<ThemePackage>();
        try {
            // Flags of 0 request only basic package info.
            List<PackageInfo> lstPackages = pckManager.getInstalledPackages(0x0);
            for (int i = 0; i < lstPackages.size(); i++) {
                PackageInfo packageInfo = lstPackages.get(i);
                // Two conditions must both hold: the FLAG_SYSTEM bit is clear, and the prefix
                // appears anywhere in the package name, not only at the start.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && packageInfo.packageName.indexOf("com.lanvavik.theme") != -1) {
                    ThemePackage themePackage = new ThemePackage();
                    themePackage.setPackageName(packageInfo.packageName);
                    lstAppInfo.add(themePackage);
                }
            }
        } catch (Exception e) {
        }
        return lstAppInfo;
    }

    /**
     * Holds just the package name of one match.
     */
    static class ThemePackage {
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}

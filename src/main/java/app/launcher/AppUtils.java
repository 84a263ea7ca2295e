/*
 * Static helpers that share no state. They parse trailing digits, bucket screen density, check or
 * uninstall packages, test connectivity, read a developer setting and add a fragment to a
 * container. Each method reads what it needs from the Context or manager passed in.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AppUtils {

    /**
     * 截取字符串末尾指定长度的部分并解析为int，空串返回0
     */
    public static int parseTrailingInt(String s, int length) {
        // TextUtils.isEmpty treats null as empty, so null input also yields 0.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        // Only the last length characters are parsed, so "98765" with length 3 gives "765", i.e.
        // 765. A shorter or equal string is parsed whole, and any non-digit throws
        // NumberFormatException.
        if (s.length() > length) {
            String trim = s.substring(s.length() - length, s.length());
            return Integer.parseInt(trim);
        } else {
            return Integer.parseInt(s);
        }

    }


    /**
     * 根据屏幕密度返回等级(1-5)
     */
    public static int getDensityLevel(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Each bound is inclusive, so a density of exactly 1.5 maps to 3 and 2.0 maps to 4.
        // Anything above 2.0, such as 3.0, is level 5.
        if (density <= 0.75f) {
            return 1;
        } else if (density <= 1.0f) {
            return 2;
        } else if (density <= 1.5f) {
            return 3;
        } else if (density <= 2.0f) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * 删除应用，卸载
     *
     * @param packageName
     */
    public static void uninstallPackage(Context context, String packageName) {
        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_DELETE, packageURI);
            // NEW_TASK lets a non-Activity context start the screen, and EXCLUDE_FROM_RECENTS
            // keeps the uninstall screen out of the recents list.
            uninstallIntent.setFlags(
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(uninstallIntent);
        } catch (Exception ignored) {
            // If building or starting the delete intent throws, PackageUtils.openAppDetails is
            // called for the same package instead.
            PackageUtils.openAppDetails(context, packageName);
        }

    }

    /**
     * 查询应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
            // installed false; any other exception has the same result.
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (Exception ignored) {
        }
        return installed;
    }


    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // One network in the CONNECTED state is enough; CONNECTING and every other state count as
        // not connected.
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * “不保留活动”开关是否未开启
     */
    @SuppressLint("NewApi")
    public static final boolean isAlwaysFinishDisabled(Context context) {
        // The setting is read from Settings.Global from API 17 on and from Settings.System before
        // that. A missing value defaults to 0, and only a stored 1 makes this return false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) : Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0)) != 1;
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        // Fails fast with NullPointerException; frameId is not checked here.
        if (fragmentManager == null || fragment == null) {
            throw new NullPointerException("addFragmentToActivity() error: " +
                    "fragmentManager和fragment不能为空");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() applies the transaction asynchronously and throws IllegalStateException if the
        // activity has already saved its state.
        transaction.commit();
    }



}

/*
 * Answers package questions through PackageManager: whether a package declares a home-screen
 * activity, what its icon is (with a bundled fallback drawable), and, below API 21 only, which
 * activity tops the foreground task. The home-screen check stores each answer per package in a
 * static nested map shared by all callers, locking that map around every read and write. The icon
 * methods chain so that the fallback is loaded only when the package icon can't be. Most failures
 * are swallowed and reported as false or null instead of being thrown.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.R;

import java.util.HashMap;
import java.util.List;

/**
 * 应用信息辅助工具类
 *
 * <p>提供应用信息查询功能，包括：
 * <ul>
 *   <li>应用图标：获取应用图标或默认图标</li>
 *   <li>Launcher检查：判断包是否为Launcher应用</li>
 *   <li>顶部Activity：获取当前前台应用</li>
 *   <li>缓存机制：Launcher检查结果缓存</li>
 * </ul>
 *
 * @see SystemServices 系统服务工具类
 */
public class AppInfoHelper {

    /** Launcher检查结果缓存 */
    private static HashMap<String, HashMap<String, String>> key2CacheMap = new HashMap<String, HashMap<String, String>>();

    // ========== Launcher检查 ==========

    /**
     * 检查包是否为Launcher应用
     *
     * <p>判断指定包是否含有主页Activity。
     *
     * <p>使用缓存机制，避免重复查询
     *
     * @param context 上下文
     * @param pkg 包名
     * @return true 表示是Launcher应用，false 表示不是
     */
    public static boolean isLauncherPackage(Context context, String pkg) {
        HashMap<String, String> cacheKeyMap;
        String result;
        // The lookup and the lazy creation of the inner map share one lock, so two threads can't
        // each create and put their own inner map and lose entries.
        synchronized (key2CacheMap) {
            cacheKeyMap = key2CacheMap.get("launcher");
            if (cacheKeyMap == null) {
                cacheKeyMap = new HashMap<String, String>();
                key2CacheMap.put("launcher", cacheKeyMap);
            }
            result = cacheKeyMap.get(pkg);
        }
        // A cached answer returns at once. A null (never checked) falls through to a real query.
        if ("hit".equals(result)) {
            return true;
        } else if ("miss".equals(result)) {
            return false;
        }
        boolean ret = false;
        // A null or empty package name gives false without being cached.
        if (!TextUtils.isEmpty(pkg)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Restricting the HOME intent to this package means a non-null ResolveInfo proves the
            // package itself declares a HOME activity.
            intent.setPackage(pkg);
            ResolveInfo resolveInfo = null;
            try {
                resolveInfo = pm.resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    // The inner map is a plain HashMap shared across threads, so writes take the
                    // same lock. If resolveActivity throws, nothing is cached and the next call
                    // queries again.
                    synchronized (key2CacheMap) {
                        cacheKeyMap.put(pkg, "hit");
                    }
                } else {
                    synchronized (key2CacheMap) {
                        cacheKeyMap.put(pkg, "miss");
                    }
                }
            } catch (Exception ex) {
                // ignore
            }

            if (resolveInfo != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 获取应用图标
     *
     * <p>根据包名获取应用的图标，如果应用不存在则返回null
     *
     * @param context 上下文
     * @param pkg 包名
     * @return 应用图标 Drawable，不存在时返回null
     */
    public static Drawable getAppIcon(Context context, String pkg) {
        // A missing package makes getPackageInfo throw NameNotFoundException, which the catch
        // turns into null.
        if (context == null) {
            return null;
        }

        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
            if (pi != null && pi.applicationInfo != null) {
                drawable = pi.applicationInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            // ignore
        }
        return drawable;
    }

    /**
     * 获取应用图标或默认图标
     *
     * <p>优先获取应用图标，获取失败时返回默认图标，
     * 两者都获取失败时返回null
     *
     * @param context 上下文
     * @param pkg 包名
     * @return 应用图标或默认图标 Drawable
     * @see #getAppIcon(Context, String)
     * @see #getDefaultIcon(Context)
     */
    public static Drawable getAppIconOrDefault(Context context, String pkg) {
        Drawable drawable = null;
        // A null context returns null without trying the fallback, because the fallback needs
        // resources.
        if (context != null) {
            drawable = getAppIcon(context, pkg);
            if (drawable == null) {
                try {
                    drawable = getDefaultIcon(context);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return drawable;
    }

    /**
     * 获取默认应用图标
     *
     * @param context 上下文
     * @return 默认图标 Drawable，获取失败返回null
     */
    public static Drawable getDefaultIcon(Context context) {
        try {
            // Any resource failure yields null, so getAppIconOrDefault can still return null.
            return context.getResources().getDrawable(R.drawable.default_icon);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取顶部Activity
     *
     * <p>获取当前在前台运行的Activity信息
     *
     * <p>兼容性处理：
     * <ul>
     *   <li>API 21+：返回null</li>
     *   <li>API 21以下：有 GET_TASKS 权限时使用 {@link ActivityManager#getRunningTasks(int)}</li>
     * </ul>
     *
     * @param context 上下文
     * @return 顶部Activity的ComponentName，获取失败返回null
     */
    public static ComponentName getTopActivity(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager activityManager = ((ActivityManager) SystemServices
                .getSystemService(context, Context.ACTIVITY_SERVICE));
        // The activity service is fetched from the caller's context first; the application context
        // is only used for the package manager and package name below.
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();

        // 仅适用于 Android 5.0 以下
        if (Build.VERSION.SDK_INT < 21) {
            // Without GET_TASKS the call below would fail with a SecurityException, so it returns
            // early instead.
            if (pm.checkPermission(
                    "android.permission.GET_TASKS", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            List<ActivityManager.RunningTaskInfo> tasksInfo;
            try {
                // A limit of 1 asks only for the most recent task, whose topActivity is the
                // foreground activity.
                tasksInfo = activityManager.getRunningTasks(1);
            } catch (Exception e) {
                return null;
            }

            if (tasksInfo != null && tasksInfo.size() > 0) {
                return tasksInfo.get(0).topActivity;
            }
        }

        return null;
    }
}

/*
 * Decides whether a newly shown component must be locked and raises the unlock UI, either the
 * overlay or a password activity. shouldLockComponent combines isPackageLocked with the static
 * flags, LockedAppStore.lastLockedApps and the persisted "k_i_ul" unlocked flag. setUnlocked(true)
 * hides the overlay, and arriving at a home package clears the flag, so a locked app prompts again
 * next time. showLockScreen reads the mode from getLockMode, which resets it to 0 after an app
 * version change, then chooses the overlay or startUnlockActivity by API level and overlay
 * permission. The class also resolves and launches the home screen and reads relock and setup
 * preferences.
 */
package app.launcher;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockEntryActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordInitActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppUnlockPasswordActivity;

import java.util.List;

/**
 * 应用锁管理辅助工具类
 *
 * <p>提供应用锁的核心功能，包括：
 * <ul>
 *   <li>锁定状态管理：检测、设置应用锁定状态</li>
 *   <li>锁屏显示：根据不同模式显示锁屏界面</li>
 *   <li>系统导航：跳转到主页、打开主界面</li>
 *   <li>配置管理：锁定模式、重锁选项等配置读取</li>
 * </ul>
 *
 * <p>本类中的所有方法为静态方法，可直接调用无需实例化。
 *
 * @see LockedAppStore 锁定应用存储类
 * @see TempLockStore 临时锁定存储类
 * @see LockPrefs 锁定偏好存储类
 */
public class AppLockHelper {

    /** 重锁选项：为此值时显示重锁提醒 */
    public static final int RELOCK_OPTION_APP_OUT_1 = 1;

    /** 重锁选项：默认值 */
    public static final int RELOCK_OPTION_SCREEN_OFF = 0;

    /** 主页包名，为空时自动查询 */
    public static String homePackage;

    /** 为true时不再拦截已锁定的应用 */
    public static boolean pendingLock = false;

    /** 为true时在下次检查前先隐藏锁屏悬浮层 */
    public static boolean resetPending = false;

    /** 锁屏显示模式 */
    public static int lockMode = 0;

    /**
     * 设置应用解锁状态
     *
     * <p>如果设置为已解锁(true)，会隐藏锁屏悬浮层。
     *
     * @param value 解锁状态，true为已解锁，false为已锁定
     * @see LockPrefs#putBoolean(String, boolean)
     */
    public static void setUnlocked(boolean value) {
        // The flag is persisted before the overlay is touched, so isUnlocked already sees the new
        // value even if hiding throws and is ignored.
        LockPrefs.getInstance().putBoolean("k_i_ul", value);
        // 如果设置为已解锁状态，则隐藏锁屏悬浮层
        if (value) {
            try {
                // The overlay singleton is always obtained with the application context, not the
                // caller's context.
                final AppLockOverlay appLockOverlay = AppLockOverlay.getInstance(LauncherApp.getContext());
                appLockOverlay.requestHide();
            } catch (Exception ignore) {
            }
        }
    }

    // ========== 锁定状态管理 ==========

    /**
     * 检查组件是否需要锁定
     *
     * <p>应用已被锁定时，若此前未解锁过该应用且不在临时解锁中，则需要锁定；
     * 回到桌面时清除解锁状态。
     *
     * @param context 上下文
     * @param componentName 组件名
     * @return true 表示需要锁定，false 表示不需要锁定
     */
    public static boolean shouldLockComponent(Context context, ComponentName componentName) {
        // resetPending is one-shot: it hides the overlay once and is cleared before the lock
        // decision is made.
        if (resetPending) {
            try {
                final AppLockOverlay appLockOverlay = AppLockOverlay.getInstance(context);
                appLockOverlay.requestHide();
            } catch (Exception e) {
                // ignore
            }
            resetPending = false;
        }
        // 检查应用锁定状态
        String pkg = componentName.getPackageName();
        if (isPackageLocked(pkg)) {
            // 判断是否需要锁定：
            if (pendingLock || ((LockedAppStore.lastLockedApps != null
                    && LockedAppStore.lastLockedApps.equals(pkg)) && isUnlocked())
                    || TempLockStore.isSessionUnlocked(pkg)) {
                // No lock is needed in three cases: pendingLock is set; this package is the one
                // last locked and the user has already unlocked it; or a session unlock exists for
                // it. Example: after unlocking app A (lastLockedApps = A, "k_i_ul" true), another
                // activity of A returns false. Opening locked app B returns true and records B.
                return false;
            }
            // Recording the package lets the unlocked-state check above recognise later launches
            // of the same app.
            LockedAppStore.lastLockedApps = pkg;
            return true;
        } else {
            // The class name is compared with the unlock password activity so that showing that
            // screen is not treated as returning home.
            String className = componentName.getShortClassName();
            // 回到桌面（且不在解锁界面）时清除解锁状态
            if (("com.cools10.launcher.super.launchers.s10launcher".equals(pkg) || AppInfoHelper.isLauncherPackage(context, pkg))
                    && !AppUnlockPasswordActivity.class.getName().equals(className)) {
                // Going home clears both the unlocked flag and the last locked package, so the
                // next launch of any locked app prompts again. Home means either a hard-coded
                // package name or any package with a HOME activity, using the cached check in
                // AppInfoHelper.
                setUnlocked(false);
                LockedAppStore.lastLockedApps = null;
            }
            return false; // 应用未被锁定
        }
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean isUnlocked() {
        return LockPrefs.getInstance().getBoolean("k_i_ul", false);
    }

    /**
     * 检查应用是否被锁定
     *
     * @param packageName 包名
     * @return true 表示应用已锁定，false 表示应用未锁定
     * @see LockedAppStore#isLocked(String)
     * @see TempLockStore#canOpen(String)
     */
    public static boolean isPackageLocked(String packageName) {
        // All three conditions must hold; evaluation stops at the first false one.
        return AppLockEntryActivity.canEntry()
                && LockedAppStore.isLocked(packageName)
                && TempLockStore.canOpen(packageName);
    }

    // ========== 锁定模式设置 ==========

    /**
     * 设置锁屏显示模式
     *
     * <p>只接受 1 和 2，其他值忽略。
     *
     * @param mode 显示模式
     */
    public static void setLockMode(int mode) {
        // Any other value, including 0, is ignored, so mode 0 can't be stored through here; only
        // getLockMode writes 0.
        switch (mode) {
            case 1:
            case 2:
                LockPrefs.getInstance().putInt("key_applock_mode", mode);
                break;
        }
    }

    // ========== 锁屏显示模式管理 ==========

    /**
     * 获取锁屏显示模式
     *
     * <p>版本升级后会重置为 0。
     *
     * @param context 上下文
     * @return 显示模式（0、1 或 2）
     * @see PackageUtils#getVersionCode(Context)
     */
    public static int getLockMode(Context context) {
        // 版本升级后重置模式
        final String keyVer = "key_current_version_code";
        // Example: on first run the stored version is missing (-1) and the current one is 5, so
        // the mode is reset to 0 and 5 is stored. Later calls with version 5 keep whatever mode
        // was saved.
        int curVer = PackageUtils.getVersionCode(context);
        int preVer = LockPrefs.getInstance().getInt(keyVer, -1);
        if (preVer != curVer) {
            LockPrefs.getInstance().putInt("key_applock_mode", 0);
            LockPrefs.getInstance().putInt(keyVer, curVer);
        }

        int mode = LockPrefs.getInstance().getInt("key_applock_mode", 0);
        // A stored value outside 0 to 2 is read as 0.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return mode;
            default:
                return 0;
        }
    }

    /**
     * 显示锁屏界面
     *
     * <p>根据当前设置的锁定模式选择显示方式：
     * <ul>
     *   <li>Android 7.1 及以上：有悬浮窗权限时使用悬浮层锁屏，否则启动解锁界面</li>
     *   <li>更低版本：模式 2 使用悬浮层锁屏，模式 0 和 1 启动解锁界面</li>
     * </ul>
     *
     * @param context 上下文
     * @param pkg 包名
     */
    public static void showLockScreen(Context context, String pkg) {
        // The resolved mode is also kept in the static lockMode for other readers.
        lockMode = getLockMode(context);
        if (lockMode == 2) {
            // From API 25 the overlay is only used when overlay permission is granted; otherwise
            // the password activity opens. Errors, not Exceptions, are caught here, and they also
            // fall back to the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                try {
                    if (Settings.canDrawOverlays(context)) {
                        final AppLockOverlay appLockOverlay = AppLockOverlay.getInstance(LauncherApp.getContext());
                        appLockOverlay.requestLock(pkg);
                    } else {
                        startUnlockActivity(context, pkg);
                    }
                } catch (Error e) {
                    startUnlockActivity(context, pkg);
                }
                if (!LockScreenView.sLocked) {
                    LockScreenView.sLocked = true;
                }
            } else {
                // Below API 25, mode 2 requests the overlay without checking overlay permission.
                final AppLockOverlay appLockOverlay = AppLockOverlay.getInstance(LauncherApp.getContext());
                appLockOverlay.requestLock(pkg);
            }
        }
        // Modes 0 and 1 match mode 2 from API 25 but always use the activity below it. Because the
        // mode is 0, 1 or 2, only one of the two branches runs.
        if (lockMode == 0
                || lockMode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                try {
                    if (Settings.canDrawOverlays(context)) {
                        final AppLockOverlay appLockOverlay = AppLockOverlay.getInstance(LauncherApp.getContext());
                        appLockOverlay.requestLock(pkg);
                    } else {
                        startUnlockActivity(context, pkg);
                    }
                } catch (Error e) {
                    startUnlockActivity(context, pkg);
                }
                if (!LockScreenView.sLocked) {
                    LockScreenView.sLocked = true;
                }
            } else {
                startUnlockActivity(context, pkg);
            }
        }
        // Every path ends with sLocked true, whatever the mode or outcome.
        if (!LockScreenView.sLocked) {
            LockScreenView.sLocked = true;
        }
    }

    /**
     * Opens the password activity with the package in "extra_data" and no transition animation
     * (both animation resources are 0).
     */
    public static void startUnlockActivity(Context context, String pkg) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", pkg);
        intent.setClass(context, AppUnlockPasswordActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            // 非 Activity 上下文启动界面需要新任务标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The 100 ms sleep blocks the calling thread. If it is interrupted, the exception is
            // swallowed and neither the report nor the launch happens.
            Thread.sleep(100);
            AppLockReporter.reportPasswordUi(pkg);
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle());
        } catch (Exception e) {
            // ignore
        }
    }

    // ========== 系统导航 ==========

    /**
     * 跳转到主页
     *
     * <p>如果设置了{@link #homePackage}，优先使用它，
     * 否则会调用{@link #getHomePackage(Context)}获取当前桌面包名。
     *
     * @param context 上下文
     * @see #getHomePackage(Context)
     */
    public static void goToHome(Context context) {
        // A non-empty homePackage overrides the lookup; an empty string counts as unset.
        if (TextUtils.isEmpty(homePackage)) {
            launchHomeLauncher(context, getHomePackage(context));
        } else {
            launchHomeLauncher(context, homePackage);
        }
    }

    private static void launchHomeLauncher(Context context, String pkg) {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        // 显式设置包名
        if (!TextUtils.isEmpty(pkg)) {
            mHomeIntent.setPackage(pkg);
        }
        // NEW_TASK is always set because the caller's context need not be an Activity.
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(mHomeIntent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取当前主页应用包名
     *
     * <p>尝试获取系统默认的主页应用包名：
     * <ol>
     *   <li>首先尝试获取系统解析出的默认主页（排除系统选择器 "android"）</li>
     *   <li>如果失败，返回查询到的最后一个主页Activity的包名</li>
     * </ol>
     *
     * @param context 上下文
     * @return 主页应用包名，获取失败返回null
     */
    public static String getHomePackage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // 获取系统指定的主页
            ResolveInfo sysHomeApp = context.getPackageManager().resolveActivity(intent, 0);
            // With no default home set, resolveActivity returns the system chooser from package
            // "android", so that result is skipped for the full list.
            if (null != sysHomeApp && !"android".equals(sysHomeApp.activityInfo.packageName)) {
                // 返回系统主页包名
                return sysHomeApp.activityInfo.packageName;
            } else {
                // 尝试查找其他主页
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                if (null != resolveInfos && !resolveInfos.isEmpty()) {
                    // Takes the last entry in the order queryIntentActivities returns them.
                    return resolveInfos.get(resolveInfos.size() - 1).activityInfo.packageName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 打开应用锁管理主界面
     *
     * @param context 上下文
     * @param pkg 包名
     */
    public static void openMainActivity(Context context, String pkg) {
        AppLockMainActivity.start(context, pkg);
    }

    // ========== 重锁选项 ==========

    /**
     * 获取重锁选项
     *
     * @return RELOCK_OPTION_* 常量值，默认为 RELOCK_OPTION_SCREEN_OFF
     */
    public static int getRelockOption() {
        // Returns RELOCK_OPTION_SCREEN_OFF (0) when nothing is stored.
        return LockPrefs.getInstance().getInt("key_relock_options", RELOCK_OPTION_SCREEN_OFF);
    }

    /**
     * 检查应用锁是否已设置
     *
     * @param context 上下文
     * @return true 表示已设置，false 表示未设置
     * @see UsageAccessUtil#canReadUsageStats(Context)
     * @see AppLockPasswordInitActivity#isPasswordSet(Context)
     */
    public static boolean isLockSetUp(Context context) {
        // Requires both usage-stats access and a saved password; the password is not checked when
        // access is missing.
        return UsageAccessUtil.canReadUsageStats(context) && AppLockPasswordInitActivity.isPasswordSet(context);
    }
}

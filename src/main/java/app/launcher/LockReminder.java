package app.launcher;

import android.content.Context;

import com.dalrolin.project_xal.launcher.R;

/**
 * 重锁提醒工具类
 *
 * <p>提供重锁提醒功能。主要功能：
 * <ul>
 *   <li>重锁提醒显示：根据配置显示重锁提示</li>
 *   <li>提醒状态记录：记录提醒已显示，避免重复提示</li>
 * </ul>
 *
 * @see AppLockHelper 应用锁管理辅助类
 * @see LockPrefs 锁定偏好存储类
 */
public class LockReminder {

    /**
     * 显示重锁提醒
     *
     * <p>只有重锁选项为 APP_OUT_1 时才会显示提醒，
     * 每个包名只提醒一次。
     *
     * <p>实现要点：
     * <ol>
     *   <li>检查重锁选项配置</li>
     *   <li>使用消息助手显示提示</li>
     * </ol>
     *
     * @param context 上下文
     * @param pkg 包名
     */
    public static void showRelockReminder(Context context, String pkg) {
        // Only RELOCK_OPTION_APP_OUT_1 continues. Screen-off and any unknown value return without
        // showing anything.
        int option = AppLockHelper.getRelockOption();

        switch (option) {
            case AppLockHelper.RELOCK_OPTION_APP_OUT_1:
                break;

            case AppLockHelper.RELOCK_OPTION_SCREEN_OFF:
                // 无需提醒，直接返回
                return;

            default:
                return;
        }

        if (!isReminderShown(pkg)) {
            // The package is marked before the message is shown. A failure to show still counts as
            // shown, so the reminder never repeats for that package.
            markReminderShown(pkg);
            try {
                MessageHelper.show(context,
                        context.getResources().getString(R.string.applock_lock_reminder));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 标记提醒已显示
     *
     * <p>在store中设置标记，避免重复显示提醒
     *
     * @param pkg 包名
     * @see LockPrefs#putBoolean(String, boolean)
     */
    private static void markReminderShown(String pkg) {
        // The package name itself is the preference key, in the same LockPrefs as keys such as
        // "k_i_ul".
        LockPrefs.getInstance().putBoolean(pkg, true);
    }

    /**
     * 检查提醒是否已显示
     *
     * @param pkg 包名
     * @return true 表示提醒已显示，false 表示未显示
     * @see LockPrefs#getBoolean(String, boolean)
     */
    private static boolean isReminderShown(String pkg) {
        return LockPrefs.getInstance().getBoolean(pkg, false);
    }

}

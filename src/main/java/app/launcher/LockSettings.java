package app.launcher;

import android.text.TextUtils;

/**
 * 应用锁设置管理类
 *
 * <p>提供应用锁的各种设置项管理，包括：
 * <ul>
 *   <li>密码管理：主密码和临时密码的设置、校验</li>
 *   <li>锁定类型：设置解锁方式</li>
 *   <li>隐秘模式：开启/关闭隐秘模式</li>
 *   <li>震动反馈：设置是否震动</li>
 * </ul>
 *
 * @see LockPrefs 锁定偏好存储类
 */
public class LockSettings {

    // ========== 密码管理 ==========

    /**
     * 检查密码是否匹配
     *
     * @param input 输入的密码
     * @return true 表示密码匹配，false 表示密码不匹配
     * @see DialogWindowUtils#hashPassword(String)
     */
    public static boolean isPasswordMatch(String input) {
        // Only hashes are compared. With no saved password the stored value is null, and
        // TextUtils.equals then matches only a null hash.
        String inputHashed = DialogWindowUtils.hashPassword(input);
        String originH = LockPrefs.getInstance().getString("k_l_p", null);
        return TextUtils.equals(inputHashed, originH);
    }

    /**
     * 保存密码
     *
     * <p>将密码转换后保存到本地，
     * 供后续密码校验使用。
     *
     * @param password 密码
     * @see DialogWindowUtils#hashPassword(String)
     */
    public static void savePassword(String password) {
        // Replaces any earlier password. isPasswordMatch compares against this hashed form.
        String encoded = DialogWindowUtils.hashPassword(password);
        LockPrefs.getInstance().putString("k_l_p", encoded);
    }

    /**
     * 检查临时密码是否匹配
     *
     * @param input 输入的密码
     * @return true 表示密码匹配，false 表示密码不匹配
     * @see DialogWindowUtils#hashPassword(String)
     */
    public static boolean isTempPasswordMatch(String input) {
        // The temporary password has its own key, "k_l_pt", and is checked separately from the
        // main password.
        String inputHashed = DialogWindowUtils.hashPassword(input);
        String originH = LockPrefs.getInstance().getString("k_l_pt", null);
        return TextUtils.equals(inputHashed, originH);
    }

    /**
     * 保存临时密码
     *
     * <p>将临时密码转换后保存
     *
     * @param input 输入的临时密码
     * @see DialogWindowUtils#hashPassword(String)
     */
    public static void saveTempPassword(String input) {
        String encoded = DialogWindowUtils.hashPassword(input);
        LockPrefs.getInstance().putString("k_l_pt", encoded);
    }

    // ========== 锁定类型管理 ==========

    /**
     * 设置锁定类型
     *
     * @param lockType 锁定类型
     */
    public static void setLockType(int lockType) {
        // Stored as given with no range check. getLockType returns 0 until something is stored.
        LockPrefs.getInstance().putInt("key_lock_type", lockType);
    }

    /**
     * 获取锁定类型
     *
     * @return 锁定类型，默认为 0
     */
    public static int getLockType() {
        return LockPrefs.getInstance().getInt("key_lock_type", 0);
    }

    // ========== 隐秘模式 ==========

    /**
     * 设置隐秘模式
     *
     * @param isStealthMode true 表示开启隐秘模式，false 表示关闭
     */
    public static void setStealthMode(boolean isStealthMode) {
        LockPrefs.getInstance().putBoolean("key_is_in_stealth_mode", isStealthMode);
    }

    /**
     * 检查是否开启隐秘模式
     *
     * @return true 表示已开启，false 表示未开启，默认开启
     */
    public static boolean isStealthMode() {
        // Defaults to true, so stealth mode is on until it is turned off.
        return LockPrefs.getInstance().getBoolean("key_is_in_stealth_mode", true);
    }

    // ========== 震动反馈 ==========

    /**
     * 设置是否启用震动
     *
     * @param isVibrateEnabled true 表示启用震动，false 表示禁用
     */
    public static void setVibrateEnabled(boolean isVibrateEnabled) {
        LockPrefs.getInstance().putBoolean("key_is_vibrate_enabled", isVibrateEnabled);
    }

    /**
     * 检查是否已启用震动
     *
     * @return true 表示已启用，false 表示未启用
     */
    public static boolean isVibrateEnabled() {
        // Defaults to false, so vibration is off until enabled.
        return LockPrefs.getInstance().getBoolean("key_is_vibrate_enabled", false);
    }
}

/*
 * Reads and writes uninstall reminder settings in the "clean_scene_sp" store. It keeps one on/off
 * flag and one string per package, under "sp_uninstall_remind_package_" followed by the package
 * name.
 */
package app.launcher;

import android.content.Context;

public class UninstallRemindPrefs {

    public static boolean isRemindEnabled(Context context) {
        // Until set, the default comes from LorvoViaConfig.isFlag20Enabled().
        return PrefsHelper.getBoolean("clean_scene_sp", context, "sp_uninstall_remind_enable", LorvoViaConfig.isFlag20Enabled());
    }

    public static void setRemindEnabled(Context context, boolean enabled) {
        PrefsHelper.putBoolean("clean_scene_sp", context, "sp_uninstall_remind_enable", enabled);
    }

    public static void saveRemindedPackage(Context context, String packageName, String sourceInfo) {
        PrefsHelper.putString("clean_scene_sp", context, "sp_uninstall_remind_package_" + packageName, sourceInfo);
    }

    /**
     * Returns an empty string when no entry was saved for that package.
     */
    public static String getRemindedPackage(Context context, String packageName) {
        return PrefsHelper.getString("clean_scene_sp", context, "sp_uninstall_remind_package_" + packageName, "");
    }
}

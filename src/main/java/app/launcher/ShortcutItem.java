/*
 * Abstract shortcut record the launcher works with, whether or not the platform shortcut API is
 * present. createInstance picks the platform-backed wrapper or the legacy item, using the same
 * DeepShortcutSupport check as DeepShortcutManager. createLaunchIntent turns any item into an
 * Intent that carries the owning user's serial number and the shortcut id.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

public abstract class ShortcutItem {
    public abstract String getPackageName();

    public abstract String getId();

    public abstract CharSequence getShortLabel();

    public abstract CharSequence getLongLabel();

    public abstract ComponentName getActivity();

    public abstract Drawable getIcon();

    public abstract UserHandle getUserHandle();

    public abstract boolean isDeclaredInManifest();

    public abstract boolean isEnabled();

    public abstract boolean isDynamic();

    public abstract int getRank();

    public abstract CharSequence getDisabledMessage();

    /**
     * The returned object is not filled in yet; the platform-backed variant needs setShortcutInfo
     * before its getters work.
     */
    public static ShortcutItem createInstance() {
        if (DeepShortcutSupport.isAvailable()) {
            return new ShortcutInfoWrapper();
        } else {
            return new LegacyShortcutItem();
        }
    }

    public Intent createLaunchIntent(Context context) {
        // Stays 0 below API 17, when the user service is unavailable, or when the item has no user
        // handle. In each of these cases the intent carries profile 0.
        long serialNumber = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            UserManager mUserManager
                    = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (mUserManager != null) {
                UserHandle userHandle = getUserHandle();
                if (userHandle != null) {
                    serialNumber = mUserManager.getSerialNumberForUser(userHandle);
                }
            }
        }
        // 构造用于启动该快捷方式的 Intent，带上用户序列号和快捷方式 id
        return new Intent(Intent.ACTION_MAIN)
                .addCategory("com.aurai.deepshortcuts.power.DEEP_SHORTCUTS")
                .setComponent(getActivity())
                .setPackage(getPackageName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("profile", serialNumber)
                .putExtra("shortcut_id", getId());
    }
}

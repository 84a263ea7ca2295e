/*
 * Identifies a shortcut by package, shortcut id and user, storing package and id together in one
 * ComponentName with the id in the class-name slot. fromIntent reads back the package and the
 * "shortcut_id" extra that ShortcutItem.createLaunchIntent writes. It takes the user from the
 * caller, not from the intent's "profile" extra.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutKey {
    public final ComponentName component;
    public final UserHandle userHandle;

    /**
     * The ComponentName constructor rejects a null package or class name, so a missing package or
     * id throws NullPointerException here.
     */
    public ShortcutKey(String packageName, UserHandle user, String shortcutId) {
        this.component = new ComponentName(packageName, shortcutId);
        this.userHandle = user;
    }

    /**
     * Returns the shortcut id, because the constructor stores the id in the class-name slot.
     */
    public String getClassName() {
        return component.getClassName();
    }

    public static ShortcutKey fromShortcutItem(ShortcutItem shortcutItem) {
        return new ShortcutKey(shortcutItem.getPackageName(), shortcutItem.getUserHandle(),
                shortcutItem.getId());
    }

    public static ShortcutKey fromIntent(Intent intent, UserHandle myUserHandle) {
        String id = intent.getStringExtra("shortcut_id");
        return new ShortcutKey(intent.getPackage(), myUserHandle, id);
    }
}

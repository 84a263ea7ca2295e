/*
 * Defines the contract the launcher uses to list, launch, draw and pin app shortcuts, and hands
 * out one shared implementation. getInstance picks the system-backed implementation when
 * DeepShortcutSupport.isAvailable() is true and the legacy one otherwise. The choice is made once
 * per process and then reused, so a later change in that check has no effect on the returned
 * object.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.List;

public abstract class DeepShortcutManager {

    private static DeepShortcutManager instance;
    private static final Object lock = new Object();

    /**
     * The lock makes the null check and the assignment atomic, so threads racing on the first call
     * cannot build two instances. The context only matters on the first call that builds the
     * system-backed manager; later calls ignore it.
     */
    public static DeepShortcutManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                if (DeepShortcutSupport.isAvailable()) {
                    instance = new SystemDeepShortcutManager(context);
                } else {
                    instance = new LegacyDeepShortcutManager();
                }
            }
            return instance;
        }
    }

    public abstract boolean isSupported();

    public abstract boolean hasPinSupport();

    public abstract List<ShortcutItem> getAllShortcuts(UserHandle user);

    public abstract List<ShortcutItem> getShortcutsForActivity(
            ComponentName activity, List<String> shortcutIds, UserHandle user);

    public abstract List<ShortcutItem> getShortcutsForPackage(
            String packageName, UserHandle user);

    public abstract void startShortcut(
            String packageName, String id, Rect sourceBounds, Bundle startActivityOptions,
            UserHandle user);

    public abstract Drawable getShortcutIcon(ShortcutItem shortcutInfo, int density);

    public abstract void pinShortcut(ShortcutKey key);

    public abstract void unpinShortcut(ShortcutKey key);
}

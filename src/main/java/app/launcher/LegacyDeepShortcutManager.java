/*
 * Answers every shortcut-manager call as if the platform had no app shortcuts. Support checks
 * return false, list queries return an empty list and the icon is null. Starting, pinning and
 * unpinning do nothing.
 */
package app.launcher;

import android.content.ComponentName;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.Collections;
import java.util.List;

/**
 * Before API 25 there are no app shortcuts: nothing is found, started or pinned.
 */
public class LegacyDeepShortcutManager extends DeepShortcutManager {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean hasPinSupport() {
        return false;
    }

    @Override
    public List<ShortcutItem> getAllShortcuts(UserHandle user) {
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    @Override
    public List<ShortcutItem> getShortcutsForActivity(ComponentName activity, List<String> shortcutIds, UserHandle user) {
        return Collections.emptyList();
    }

    @Override
    public List<ShortcutItem> getShortcutsForPackage(String packageName, UserHandle user) {
        return Collections.emptyList();
    }

    /**
     * Returns normally without starting anything, so a caller sees no error.
     */
    @Override
    public void startShortcut(String packageName, String id, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {
    }

    @Override
    public Drawable getShortcutIcon(ShortcutItem shortcutInfo, int density) {
        // Callers get null, not a placeholder drawable, and must handle it.
        return null;
    }

    @Override
    public void pinShortcut(ShortcutKey key) {
    }

    @Override
    public void unpinShortcut(ShortcutKey key) {
    }
}

/*
 * Each overridden query returns an empty answer: null for every object getter, false for every
 * flag and 0 for the rank. Code that reads these items must handle null rather than expect a
 * placeholder value.
 */
package app.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * A shortcut before API 25, where the platform offers none to launchers: it has no id, label,
 * activity or icon, and is never enabled.
 */
public class LegacyShortcutItem extends ShortcutItem {
    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public CharSequence getShortLabel() {
        return null;
    }

    @Override
    public CharSequence getLongLabel() {
        return null;
    }

    @Override
    public ComponentName getActivity() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    /**
     * No user handle either, so a per-profile lookup keyed on the user gets null.
     */
    @Override
    public UserHandle getUserHandle() {
        return null;
    }

    @Override
    public boolean isDeclaredInManifest() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    /**
     * A rank of 0 gives no ordering among several such items.
     */
    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public CharSequence getDisabledMessage() {
        return null;
    }
}

package app.launcher;

import android.util.SparseBooleanArray;

/**
 * One slot per kind of popup (1: the launcher's guide and rate dialogs), so that only one of a
 * kind is on screen at a time. A caller takes the slot before it shows its popup and gives it back
 * when the popup is gone or could not be shown.
 */
public class FeatureToggles {
    private static final FeatureToggles INSTANCE = new FeatureToggles();

    private final SparseBooleanArray taken = new SparseBooleanArray();

    public static FeatureToggles getInstance() {
        return INSTANCE;
    }

    /** Takes the slot if it is free; false when another popup holds it. */
    public synchronized boolean isAllowed(int id) {
        if (taken.get(id)) {
            return false;
        }
        taken.put(id, true);
        return true;
    }

    /** Whether a popup holds the slot. */
    public synchronized boolean isEnabled(int id) {
        return taken.get(id);
    }

    public boolean isPending(int id) {
        return isEnabled(id);
    }

    /** Gives the slot back. */
    public synchronized void markShown(int id) {
        taken.delete(id);
    }

    public void clear(int id) {
        markShown(id);
    }
}

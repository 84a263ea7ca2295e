package app.launcher;

import android.graphics.Bitmap;

/**
 * Icons drawn for activities (by class name) instead of the apps' own.
 */
public final class ComponentIcons {
    private ComponentIcons() {
    }

    /** The icon for an activity class, or null to keep its own. */
    public interface Provider {
        Bitmap getIcon(String className);
    }
}

/*
 * Describes a pending shortcut built from an ActivityInfo, with its component name made from the
 * activity's package and class name and itemType 1. toString formats with Locale.US, so the text
 * does not vary with the device locale.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import java.util.Locale;

public class PendingAddShortcutInfo extends PendingItem {

    public PendingAddShortcutInfo(ActivityInfo shortcutActivityInfo) {
        this.activityInfo = shortcutActivityInfo;
        this.componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        this.itemType = 1;
    }

    public ActivityInfo activityInfo;

    @Override
    public String toString() {
        return String.format(Locale.US, "PendingAddShortcutInfo package=%s, name=%s",
                activityInfo.packageName, activityInfo.name);
    }
}

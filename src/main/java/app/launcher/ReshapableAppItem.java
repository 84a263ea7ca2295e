package app.launcher;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * An app shown in the desktop-beautify preview, with its icon as it is and as the launcher
 * reshapes it, so the preview can switch between the two.
 */
public class ReshapableAppItem extends AllAppsEntry {
    public Bitmap originalIcon;
    public Bitmap reshapedIcon;

    public ReshapableAppItem(ComponentName componentName, CharSequence title, Bitmap originalIcon, Bitmap reshapedIcon) {
        super(componentName, title, 0L);
        this.originalIcon = originalIcon;
        this.reshapedIcon = reshapedIcon;
    }
}

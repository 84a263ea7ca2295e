package app.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Draws an app's icon bitmap, scaled to the bounds it is given.
 */
public class AppIconDrawable extends PressableDrawable {

    public AppIconDrawable(Bitmap icon) {
        super(Resources.getSystem(), icon);
    }
}

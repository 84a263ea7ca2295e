/*
 * Bitmap drawable whose pressed look is a translucent black tint laid over its own pixels.
 */
package app.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap that darkens while its view is pressed.
 */
public class PressableDrawable extends BitmapDrawable {
    public PressableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setPressedState(boolean pressed) {
        if (pressed) {
            // Alpha 0x4D is about 30% black. SRC_ATOP darkens only where the bitmap is opaque and
            // leaves transparent areas clear.
            setColorFilter(Color.argb(0x4D, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        invalidateSelf();
    }
}

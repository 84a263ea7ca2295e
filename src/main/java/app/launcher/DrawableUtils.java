/*
 * Builds new drawable wrappers around the same bitmap or color, so a drawable can be used in
 * another place without sharing its state. Any other drawable type is returned as the same
 * instance.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable copyDrawable(Context context, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            if (context == null) {
                BitmapDrawable original = (BitmapDrawable) drawable;
                int density = original.getBitmap().getDensity();
                BitmapDrawable noContextCopy = new BitmapDrawable(original.getBitmap());
                // The constructor without resources uses the default density; setting the bitmap's
                // own density keeps its drawn size.
                noContextCopy.setTargetDensity(density);
                return noContextCopy;
            } else {
                return new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
            }
        } else if (drawable instanceof ColorDrawable) {
            return new ColorDrawable(((ColorDrawable) drawable).getColor());
        } else {
            // No copy is made here: the caller gets back the very instance it passed.
            return drawable;
        }
    }

    public static Drawable copyDrawableWithAppContext(Drawable drawable) {
        // Uses the app context so the copy gets that context's resources.
        return copyDrawable(LauncherApp.get(), drawable);
    }

    public static Drawable bitmapToDrawable(Context c, Bitmap bitmap) {
        Resources r = c.getResources();
        return new BitmapDrawable(r, bitmap);
    }
}

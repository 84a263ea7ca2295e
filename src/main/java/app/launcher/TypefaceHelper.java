/*
 * Loads the icon font from the app's assets once, caches it in a static field, and applies it to
 * text views.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    public static Typeface iconTypeface;

    public static Typeface getIconTypeface(Context context) {
        // The first context passed in loads the font. Later calls return the cached Typeface and
        // do not use their context.
        if (iconTypeface == null) {
            iconTypeface = loadTypeface(context, "ttf/theme_ui_iconfont.ttf");
        }
        return iconTypeface;
    }

    public static void applyIconTypeface(TextView... tvs) {
        // A null or empty argument does nothing. Otherwise the first view's context is used to
        // load the font.
        if (tvs == null || tvs.length == 0) {
            return;
        }
        Typeface iconf = getIconTypeface(tvs[0].getContext());
        for (TextView tv : tvs) {
            tv.setTypeface(iconf);
        }
    }

    public static Typeface loadTypeface(Context context, String typefacePath) {
        return Typeface.createFromAsset(context.getAssets(), typefacePath);
    }
}

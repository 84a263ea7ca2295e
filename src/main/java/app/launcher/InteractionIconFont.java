/*
 * Loads the interaction icon typeface from assets on first use and keeps it in a static field for
 * every later call, with no locking.
 */
package app.launcher;

import android.graphics.Typeface;

public class InteractionIconFont {
    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(LauncherApp.get().getAssets(), "ttf/home_interaction_icon.ttf");
        }
        return typeface;
    }
}

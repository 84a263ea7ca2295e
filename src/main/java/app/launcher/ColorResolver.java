/*
 * Both methods turn a colour resource id into a packed ARGB int through ContextCompat.getColor,
 * and resolveColor only delegates to getColor.
 */
package app.launcher;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource against the context's theme.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}

package app.launcher;

import android.content.Context;

/**
 * DensityUtils' conversions under the names the video and drawable code uses.
 */
public final class DisplayUtils extends DensityUtils {
    private DisplayUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}

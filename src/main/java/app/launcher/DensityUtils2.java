/*
 * Both conversions use the context's density and add 0.5 before truncating, so positive values
 * round to the nearest integer. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28
 * px.
 */
package app.launcher;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public final class DensityUtils2 {
    private DensityUtils2() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to dp. */
    public static int convert(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

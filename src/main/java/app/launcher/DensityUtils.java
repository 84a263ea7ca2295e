package app.launcher;

import android.content.res.Resources;

/**
 * DensityUtils5's conversions, plus one against the system density for callers without a context.
 */
public class DensityUtils extends DensityUtils5 {
    protected DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

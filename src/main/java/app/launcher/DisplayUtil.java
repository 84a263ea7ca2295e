/*
 * Converts dp to whole pixels, rounding half up: 10 dp at density 2.75 gives (int)(27.5 + 0.5) =
 * 28. dp2px uses the system density and dpToPx the given context's density.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, by the screen's density.
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

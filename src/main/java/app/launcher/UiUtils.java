/*
 * Shows toasts through Config.textSink, and nothing when no sink is set, and converts dp to
 * pixels.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;

/**
 * UI 工具类
 */
public final class UiUtils extends DensityUtils{

    public static void showToast(Context context, CharSequence msg, int duration) {
        if (Config.textSink != null) {
            Config.textSink.showText(msg, duration);
        }
    }

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, truncated
        // to 8 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }
}

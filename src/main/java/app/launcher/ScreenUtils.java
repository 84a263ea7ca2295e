/*
 * Reads the display size and the system status and navigation bar heights from a context's
 * resources, alongside the size helpers inherited from ScreenUtil and delegated to DensityUtils.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

/**
 * ScreenUtil's system metrics, plus the sizes of a context's display and its system bars.
 */
public final class ScreenUtils extends ScreenUtil {
    private ScreenUtils() {
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        return DensityUtils.getScreenSize(context);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context.getResources(), "navigation_bar_height");
    }

    /** Scroll distance over which a list hides its floating entry: a quarter of the screen height. */
    public static int getScrollThreshold(Context context) {
        // Integer division: a 1920-pixel-high display gives 480.
        return getScreenHeight(context) / 4;
    }

    private static int systemDimension(Resources res, String name) {
        // getIdentifier returns 0 when the platform defines no such dimen, so a missing bar size
        // comes back as 0 pixels instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

/*
 * A thin layer over StatusBarUtils and ScreenUtils, plus two checks of its own. Status bar
 * colouring needs API 21, and tab filling reads the screen width.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Status bar styling by vendor (mode 1 MIUI, 2 Flyme, 3 plain), bar heights and the screen size.
 */
public class PlatformUtil {

    public static boolean isFirstModeSupported() {
        return StatusBarUtils.isXiaomi();
    }

    public static boolean isSecondModeSupported() {
        return StatusBarUtils.isMeizu();
    }

    public static boolean isColorTintSupported() {
        // Window.setStatusBarColor exists from Lollipop (API 21) on, which is why
        // setStatusBarColor checks this first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setStatusBarMode(Activity activity, int mode) {
        StatusBarUtils.setStatusBarMode(activity, mode);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (isColorTintSupported()) {
            // Below API 21 the bar keeps its colour and the call does nothing, reporting nothing.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return ScreenUtils.getNavigationBarHeight(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /** Tabs share the full width on wide screens (600 dp and more). */
    public static boolean shouldFillTabs() {
        // Resources.getSystem() carries the system configuration rather than the app's own, and
        // screenWidthDp follows the current orientation, so rotating the device can change the
        // answer.
        return Resources.getSystem().getConfiguration().screenWidthDp >= 600;
    }
}

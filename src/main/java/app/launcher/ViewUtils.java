/*
 * Static helpers for the feed screens: dp-to-pixel conversion, play-time formatting, network tag
 * lookup, install checks and view setters that ignore null views.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Small view helpers of the feed screens: dp sizes, visibility, play times and installed apps.
 */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(float seconds) {
        // Negative input clamps to 0 and fractions are dropped: 3725.9 s gives h=1, m=2, s=5, so
        // 1:02:05, while 65 s gives 1:05.
        int total = Math.max(0, (int) seconds);
        int h = total / 3600;
        int m = total % 3600 / 60;
        int s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** The network the feed requests go over ("wifi", "mobile", …), recorded with each request. */
    public static String getStatsTag(Context context) {
        return NetworkTypeProvider.getNetworkType(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package info; only a missing package is caught, and it
            // reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setLayoutHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left untouched.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        // The call is skipped when the visibility already matches, and null views are ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }
}

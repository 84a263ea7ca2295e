package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/**
 * Whether the Play Store app is installed and enabled, and opening an app's store page to rate it.
 */
public class GooglePlayChecker {
    private static final String PLAY_PACKAGE = "com.android.vending";

    public static boolean isGooglePlayInstalled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PLAY_PACKAGE, 0);
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context) {
        return isGooglePlayInstalled(context);
    }

    /**
     * Opens the package's page in the Play Store app; without it, the web page when webFallback
     * is set.
     */
    public static boolean openRating(Context context, String packageName, boolean webFallback) {
        if (isGooglePlayInstalled(context)) {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            market.setPackage(PLAY_PACKAGE);
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(market);
                return true;
            } catch (Exception ignored) {
                // falls through to the web page
            }
        }
        return webFallback && IoUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}

package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens app pages in the app store (Google Play), and tells whether the store and Play services
 * are on the device.
 */
public class AppDetailsLauncher {
    private static final String STORE = "com.android.vending";
    private static final String SERVICES = "com.google.android.gms";

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app store is installed. */
    public static boolean hasPrimaryFlag(Context context) {
        return isInstalled(context, STORE);
    }

    /** Play services are installed. */
    public static boolean hasSecondaryFlag(Context context) {
        return isInstalled(context, SERVICES);
    }

    /** A store link: market://... or a play.google.com page. */
    public static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String u = url.trim();
        return u.startsWith("market://") || u.startsWith("https://play.google.com/") || u.startsWith("http://play.google.com/");
    }

    /**
     * Opens the link in the store (only the store when inStore); true when an activity took it.
     */
    public static boolean open(Context context, String url, boolean inStore, int enterAnim, int exitAnim) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inStore && isInstalled(context, STORE)) {
            intent.setPackage(STORE);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        return true;
    }

    public static boolean openPage(Context context, String pkgName, boolean inStore, String refer) {
        String url = "market://details?id=" + pkgName + (TextUtils.isEmpty(refer) ? "" : "&referrer=" + Uri.encode(refer));
        return open(context, url, inStore, 0, 0);
    }

    public static boolean openPageSimple(Context context, String pkgName) {
        return open(context, "https://play.google.com/store/apps/details?id=" + pkgName, false, 0, 0);
    }
}

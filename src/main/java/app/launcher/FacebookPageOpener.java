/*
 * Opens a Facebook page, preferring the installed Facebook app and falling back to a browser URL.
 * Empty arguments are replaced by built-in defaults. The app is used only when it is installed and
 * its version name is not one of three listed ones. Any exception during the lookup or the launch
 * triggers one retry with a plain web intent. The method returns true once a start call returns
 * without throwing, and false if both attempts fail.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

public class FacebookPageOpener {
    public static boolean openFacebookPage(Context context, String webUrl) {
        // Delegates with no app URL, so the built-in app URL is used.
        return openFacebookPage(context, webUrl, null);
    }

    public static boolean openFacebookPage(Context context, String webUrl, String appUrl) {
        Intent intent;
        // TextUtils.isEmpty treats null and "" alike, so either one gets the default.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "https://m.facebook.com/examplepage";
        }
        if (TextUtils.isEmpty(appUrl)) {
            appUrl = "fb://page/000000000000000";
        }
        try {
            if (PackageUtils.isInstalled(context, "com.facebook.katana")) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                // A null package info, or any of the three listed version names, sends the web URL
                // instead of the app link.
                if (packageInfo == null || packageInfo.versionName.equals("11.0.0.8.23") || packageInfo.versionName.equals("11.0.0.3.23") || packageInfo.versionName.equals("11.0.0.1.23")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Restricting the intent to the Facebook package keeps other apps from
                    // handling the app URL.
                    intent.setPackage("com.facebook.katana");
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            }
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            try {
                // The retry sets only NEW_TASK and drops the recents exclusion.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }
}

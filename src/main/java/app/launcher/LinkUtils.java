/*
 * Opens a URL with whichever activity handles ACTION_VIEW, and builds a Play Store details link
 * from a package name.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class LinkUtils {

    public static boolean openUrl(Context context, String url) {
        try {
            // A null context or an empty URL returns false without trying. NEW_TASK allows a
            // non-activity context to start the view. Any failure, such as no handling activity,
            // is caught and reported as false.
            if (context != null && !TextUtils.isEmpty(url)) {
                Intent navigation = new Intent();
                navigation.setAction(Intent.ACTION_VIEW);
                navigation.setData(Uri.parse(url));
                navigation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(navigation);
                return true;
            }
        } catch (Exception e) {
            /*ignored*/
        }
        return false;
    }

    public static String buildPlayStoreUrl(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // An empty or null name returns an empty string, which openUrl then rejects.
            return "https://play.google.com/store/apps/details?id=" + packageName;
        } else {
            return "";
        }
    }
}

/*
 * Reports a notification event with a name, category and style. Each value is added to the bundle
 * only when it is non-empty, so a null or empty value leaves its key out entirely.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

public class NotificationReporter {
    @SuppressLint("LongLogTag")
    public static void reportNotification(String name, String category, String style) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(category)) {
            bundle.putString("category_s", category);
        }
        if (!TextUtils.isEmpty(style)) {
            bundle.putString("style_s", style);
        }
        LauncherStatsReporter.reportTrackedEvent("tools_notification", 67262581, bundle);
    }

}

/*
 * Handles an intent that opened an activity from a notification, keyed on its "extra_from" value.
 * Theme values log an event and open the theme detail screen. Wallpaper values only log an event.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;

public class NotificationIntentHandler {
    public static void handleNotificationIntent(final Activity activity, Intent intent) {
        // Nothing runs unless AppUtils.isAlwaysFinishDisabled returns true and an intent is
        // present.
        if (!AppUtils.isAlwaysFinishDisabled(activity) || intent == null) {
            return;
        }

        int from = intent.getIntExtra("extra_from", 0);
        // A missing extra reads as 0 and matches no branch.
        if (from == 208 || from == 207) {
            // The theme id comes from "extra_position" and defaults to -1. The bean gets only this
            // id before it is passed on.
            final int themeId = intent.getIntExtra("extra_position", -1);
            ThemeBean themeBean = new ThemeBean();
            themeBean.setId(themeId);
            EventTracker.trackSelectionEvent(
                    "",
                    "",
                    "notification_theme",
                    String.valueOf(themeId), "",
                    0,
                    null, "");
            ThemeDetailActivity.start(activity, themeBean, 6, themeId);
        } else if (from == 126
                || from == 127
                || from == 133) {

            EventTracker.trackSelectionEvent(
                    "",
                    "",
                    "notification_wallpaper",
                    String.valueOf(intent.getIntExtra("extra_id", -1)), "",
                    0,
                    null, "");
        }
    }
}

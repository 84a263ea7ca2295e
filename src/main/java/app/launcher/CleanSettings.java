package app.launcher;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.lib.notification.nc.NotificationCleanActivity;

/**
 * The notification cleaner's switches: the remote module switch (NotifyConfig), the user's own
 * switch (stored in the cleaner's "notify_manager" file) and the listener access; and its entry.
 */
public final class CleanSettings {
    private static final String PREFS = "notify_manager";
    private static final String KEY_ENABLED = "sp_key_nc_enable";

    private CleanSettings() {
    }

    /** The module is switched on remotely. */
    public static boolean isAvailable() {
        return NotifyConfig.getInstance().isEnabled();
    }

    public static boolean isEnabled() {
        return isAvailable();
    }

    /** The user's switch in the cleaner settings; on until turned off. */
    public static boolean isEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, PREFS, KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, PREFS, KEY_ENABLED, enabled);
    }

    public static boolean isNotificationEnabled(Context context) {
        return isEnabled(context);
    }

    /** NLService serves as the notification listener while the user's switch is on. */
    public static boolean isListenerEnabled(Context context) {
        return isEnabled(context);
    }

    /** The launcher holds notification-listener access, so the cleaner can take notifications. */
    public static boolean isChannelBlocked(Context context) {
        return NotificationListenerUtils.isNotificationListenerEnabled(context);
    }

    /** The user has blocked the launcher's own notifications, so no guide notification shows. */
    public static boolean isNotificationBlocked(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the cleaner; without listener access it hands over to its intro. */
    public static void start(Context context, String from) {
        NotificationCleanActivity.start(context, from);
    }

    public static void openNotificationCleaner(Context context, String from) {
        start(context, from);
    }

    public static void launchSettings(Context context, String from) {
        start(context, from);
    }

    public static void showGuideNotification(Context context, String from) {
        start(context, from);
    }
}

/*
 * Registers the app's three notification channels on Android O and later, deleting each id first
 * and then creating it with fixed settings and localized names. It is a stateless singleton that
 * reads its Context from LauncherApp. The ids must match the ones NotificationHelper posts to.
 */
package app.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationChannels {
    public static final NotificationChannels INSTANCE = new NotificationChannels();
    private NotificationChannels() {
    }

    public final void createChannels() {
        // Channels exist only from API 26, so older versions return before any channel call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Context context = LauncherApp.getContext();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // A null manager skips the deletions and every creation below, although the channel
        // objects are still built.
        if (notificationManager != null) {
            // delete all previous channels
            notificationManager.deleteNotificationChannel("apus_notification");
            notificationManager.deleteNotificationChannel("apus_tools_notification");
            notificationManager.deleteNotificationChannel("cleaner_with_mute_notification");
        }

        {
            // Main channel: default importance, with vibration and lights turned off.
            String id = "apus_notification";
            CharSequence channelName = context.getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);

            String description = context.getString(R.string.notification_channel_description);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.enableLights(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        {
            // Second channel: low importance, no lights, no launcher badge, and hidden completely
            // on the lock screen. It gets no description.
            String id = "apus_tools_notification";
            CharSequence channelName = context.getString(R.string.alarm_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);

            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // cleaner with mute
        {
            // Cleaner channel: low importance, so posts make no sound, and lights off. It is the
            // channel showCleanNotification and showProgressCleanNotification post to.
            String id = "cleaner_with_mute_notification";
            CharSequence channelName = context.getResources().getString(R.string.cleaner_foreground_channel_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);

            String description = context.getResources().getString(R.string.cleaner_foreground_channel_description);
            channel.setDescription(description);

            channel.enableLights(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}

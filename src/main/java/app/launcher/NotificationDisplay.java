/*
 * Singleton that forwards the cleaner's summary notification to the host's registered Config and
 * loads app icons through AppIconLoader.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

/**
 * Shows and removes the cleaner's summary notification through the host. While the cleaner's own
 * list is on screen the summary is not posted.
 */
public final class NotificationDisplay {
    private static final NotificationDisplay instance = new NotificationDisplay();

    private NotificationDisplay() {
    }

    public static NotificationDisplay getInstance() {
        return instance;
    }

    public boolean show(Context context, RemoteViews views, int iconRes, PendingIntent pendingIntent) {
        NotificationCleaner.Config config = NotificationCleaner.getInstance().getConfig();
        // Without a registered Config, or while DeviceUtil reports foreground, nothing is posted
        // and false is returned without asking the host.
        if (config == null || DeviceUtil.isInForeground()) {
            return false;
        }
        return config.showMuteNotification(context, views, iconRes, pendingIntent);
    }

    public boolean cancel(Context context) {
        NotificationCleaner.Config config = NotificationCleaner.getInstance().getConfig();
        // False when no Config is registered; otherwise the host's own result.
        return config != null && config.cancelNotification(context);
    }

    public Drawable getAppIcon(Context context, String packageName) {
        // Uses AppIconLoader directly rather than Config.getAppIcon.
        return AppIconLoader.getInstance().getIcon(context, packageName);
    }
}

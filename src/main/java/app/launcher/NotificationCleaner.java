package app.launcher;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification cleaner's side of the host: the app registers its Config (ModuleRegistry),
 * and the cleaner's screens reach the host's app list, icons and settings through here.
 */
public final class NotificationCleaner {

    /** What the host app supplies to the notification cleaner. */
    public interface Config {
        void onAttach(Context context);

        void openCleanResult(Context context, int cleanSize, int cleanType);

        void requestPermission();

        void openApp(Context context, String pkgNames);

        Drawable getAppIcon(Context context, String pkgName);

        List<AppEntry> getCleanItems(Context context);

        String getListenerName();

        void refreshAds();

        Class<? extends Service> getServiceClass();

        boolean isCleanerEnabled(Context context);

        boolean showMuteNotification(Context context, RemoteViews remoteViews, int iconRes, PendingIntent pendingIntent);

        boolean cancelNotification(Context context);

        void registerBus();
    }

    private static final NotificationCleaner instance = new NotificationCleaner();

    private NotificationCleaner() {
    }

    public static NotificationCleaner getInstance() {
        return instance;
    }

    public Config getConfig() {
        return ModuleRegistry.getConfig();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The apps the settings list offers; empty before the host registered. */
    public List<AppEntry> getNotifications(Context context) {
        Config config = getConfig();
        List<AppEntry> items = config == null ? null : config.getCleanItems(context);
        return items == null ? new ArrayList<AppEntry>() : items;
    }

    /** Opens the system page where notification access is granted or taken back. */
    public void openAccessSettings(Context context) {
        NotificationSettingsChecker.openAccessSettings(context);
    }
}

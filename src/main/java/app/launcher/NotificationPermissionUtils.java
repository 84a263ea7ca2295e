package app.launcher;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Asks for notification access, which the call show needs to answer calls.
 */
public class NotificationPermissionUtils {

    /** Opens the notification-access settings; the result comes back with requestCode. */
    public static void requestPermission(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
        } catch (Exception ignored) {
        }
    }
}

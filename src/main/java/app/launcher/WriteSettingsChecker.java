package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to modify system settings (screen brightness, rotation, screen timeout), which
 * the quick switches and the lock-screen gesture need. The user grants it on a system screen.
 */
public final class WriteSettingsChecker {
    private WriteSettingsChecker() {
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static boolean hasPermission(Context context) {
        return canWriteSettings(context);
    }

    /** Opens the system screen where the user allows this app to modify system settings. */
    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no such screen on this device
        }
    }
}

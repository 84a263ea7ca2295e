/*
 * Starts an installed app through its package's launch intent, returning true only when the start
 * call does not throw.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {
    public static boolean launch(Context context, AppInfo info) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
        if (intent != null) {
            // Needed because the given Context need not be an Activity, and starting an activity
            // from a non-Activity context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}

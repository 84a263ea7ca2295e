/*
 * Posts a reminder notification asking the user to make this launcher the default, held back by a
 * shared timestamp and a remotely configured interval in hours. Callers pass whether the launcher
 * is default now and whether an earlier check found it default, and only the case "not default
 * now, but default before" can post. Each posted notice records the time and logs an impression.
 */
package app.launcher;

import androidx.core.app.NotificationCompat;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dalrolin.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

public class DefaultLauncherReminder {
    
    /**
     * Static, so the throttle is shared across instances. GuideController sets it back to 0 once
     * the launcher is default, which lets the next loss of default status notify at once.
     */
    public static long lastNotifyTime;
    public static DefaultLauncherReminder create() {
        return new DefaultLauncherReminder();
    }

    private DefaultLauncherReminder() {
    }
    
    public void maybeNotifySetDefault(boolean isDefault, boolean attemptPrev) {
        Context context = LauncherApp.getContext();
        long now = System.currentTimeMillis();
        long interval = now - lastNotifyTime;
        final long millsInAnHour = 1000 * 60 * 60;
        int period = RemoteConfig.getIntervalHours();
        // With the default of 4 hours the gap must reach 14,400,000 ms. A negative gap, from the
        // clock moving backward, also passes, so the reminder is not held off indefinitely.
        if (!isDefault && attemptPrev && (interval >= period * millsInAnHour || interval < 0)) {
            Resources res = context.getResources();
            String title = res.getString(R.string.set_default_title);
            String content = res.getString(R.string.set_default_content);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            new NotificationCompat.Builder(context);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                flags = PendingIntent.FLAG_CANCEL_CURRENT;
            }
            Intent intent = new Intent(context, SetDefaultActivity.class);
            intent.putExtra("extra_from_source", 6);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

            NotificationHelper.showNotificationFull(
                257, 
                -1,
                title, 
                content, 
                res.getString(R.string.set_default),
                null, 
                BitmapFactory.decodeResource(res, R.drawable.ic_launcher_noti) , 
                -1, 
                pendingIntent, 
                null, 
                true, 
                "apus_setup_default", 
                2, 
                true, 
                false);

            GuideEventLogger.impression(6).report();
            lastNotifyTime = now;
        }
    }
    
}

/*
 * Decides, through the provider, whether to notify about a CPU temperature, and records in the
 * "cpu_cool" preferences when a notification was approved.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class TempNotifier {
    public TempNotifier() {
        super();
    }

    /**
     * Skips when notifications are off (on by default), when formatting gives nothing, or when
     * temp is 0 or below. The Celsius value is converted to the user's unit before the provider
     * sees it, and the time is saved only if the provider returns true.
     */
    static void notifyIfHot(Context context, float temp) {
        if(!TempNotifier.isNotificationOn(context)) {
            return;
        }

        String notifyStr = TemperatureFormatter.convertAndFormat(context, temp, 1);
        if(TextUtils.isEmpty(notifyStr)) {
            return;
        }
        if(temp <= 0.0f) {
            return;
        }
        if(CpuTempConfig.getProvider().shouldNotify(context, notifyStr)) {
            TempNotifier.saveNotifiedTime(context, System.currentTimeMillis());
        }
    }

    static boolean isNotificationOn(Context context) {
        return context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).getBoolean("sp_key_is_open_notification", true);
    }

    public static void reset(Context context) {
        CpuTempConfig.getProvider().isFeatureEnabled(context);
    }

    /**
     * -1 means no notification has been recorded yet.
     */
    static long getLastNotifiedTime(Context context) {
        return context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).getLong("sp_key_cpu_last_notified_time", -1);
    }

    private static void saveNotifiedTime(Context context, long time) {
        context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).edit().putLong("sp_key_cpu_last_notified_time", time).apply();
    }
}

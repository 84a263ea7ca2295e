package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Call-show settings: the on/off switch, the chosen call video and the permission request count.
 */
public class SettingsPrefs {
    private static final String PREFS = "call_show_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    /** SIM slots of the device; 0 without telephony. */
    public static int getPhoneCount(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? 0 : tm.getPhoneCount();
    }

    public static long getCurrentVideoId(Context context) {
        return prefs(context).getLong("current_video_id", -1);
    }

    public static void setCurrentVideoId(Context context, long id) {
        prefs(context).edit().putLong("current_video_id", id).apply();
    }

    public static String getCurrentVideoImage(Context context) {
        return prefs(context).getString("current_video_image", null);
    }

    public static void setCurrentVideoImage(Context context, String image) {
        prefs(context).edit().putString("current_video_image", image).apply();
    }

    /** How many times the video list has asked for the call permissions, this time included. */
    public static int getRequestCount(Context context) {
        int count = prefs(context).getInt("request_count", 0) + 1;
        prefs(context).edit().putInt("request_count", count).apply();
        return count;
    }

    /** True once: the first time it is asked. */
    public static boolean isFirstRequest(Context context) {
        boolean first = prefs(context).getBoolean("first_request", true);
        if (first) {
            prefs(context).edit().putBoolean("first_request", false).apply();
        }
        return first;
    }
}

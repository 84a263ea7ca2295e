/*
 * Reads and writes booleans in one fixed shared-preferences file through PreferenceUtils.
 * KEY_ACHIEVE_ACTIVEDAY holds whether the active-day count reached the N-day threshold;
 * ActiveDayTracker and ControlSettings write it.
 */
package app.launcher;

import android.content.Context;

public class ControlPrefs {
    private static final String FILE_NAME = "scenarized_control_shared_prefs";

    public static final String KEY_ACHIEVE_ACTIVEDAY = "sp_achieve_day_b";

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, FILE_NAME, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceUtils.getBoolean(context, FILE_NAME, key, defValue);
    }
}

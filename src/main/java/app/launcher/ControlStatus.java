/*
 * Read-only shortcuts to the ControlSettings module status and to the stored day-achieved flag,
 * which reads false until it is first written.
 */
package app.launcher;

import android.content.Context;

public class ControlStatus {

    public static int getModuleStatus(Context context) {
        return ControlSettings.getInstance(context).getModuleStatus();
    }

    public static boolean isDayAchieved(Context context) {
        return ControlPrefs.getBoolean(context, ControlPrefs.KEY_ACHIEVE_ACTIVEDAY, false);
    }


}

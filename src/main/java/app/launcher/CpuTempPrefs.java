/*
 * Maps a temperature to a level using two pivots read from the "cpu_cool" preferences, falling
 * back to the provider's values when no pivot is stored.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuTempPrefs {
    public CpuTempPrefs() {
        super();
    }

    // Stored pivots override the provider's defaults
    public static int getTempLevel(Context context, float temperature) {
        int highPivot = CpuTempConfig.getProvider().getHighPivot(context);
        int lowPivot = CpuTempConfig.getProvider().getOverheatPivot(context);

        SharedPreferences prefs = context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE);
        // Pivots are stored as ints, so the thresholds are whole numbers before being widened to
        // float.
        float shared_highPivot = ((float)prefs.getInt("sp_key_cpu_temp_high_pivot", highPivot));
        float shared_lowPivot = ((float)prefs.getInt("sp_key_cpu_temp_overheat_pivot", lowPivot));
        // Example with pivots 45 and 55: 0 or below gives 0, 40 gives 4, 50 gives 2, and 55 or
        // more gives 1.
        if(temperature <= 0f) {
            return 0;
        }

        if(temperature < shared_highPivot) {
            return 4;
        }
        if(temperature < shared_lowPivot) {
            return 2;
        }
        return 1;
    }

    public static float getHighPivot(Context context) {
        int defaultPivot = CpuTempConfig.getProvider().getHighPivot(context);
        return (float)context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).getInt("sp_key_cpu_temp_high_pivot", defaultPivot);
    }

    public static float getOverheatPivot(Context context) {
        int defaultPivot = CpuTempConfig.getProvider().getOverheatPivot(context);
        return (float)context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).getInt("sp_key_cpu_temp_overheat_pivot", defaultPivot);
    }
}

/*
 * Times repeated start/end pairs and keeps the last end time in multi-process SharedPreferences
 * under a per-key entry, so gaps can span new instances. markStart must come before markEnd.
 * markEnd records the gap from the previous end to this start and the span from this start to now,
 * then stores the new end time.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public final class DurationTracker {

    private final String key;
    private final Context context;

    private long startMillis = 0;
    private long lastMillis = 0;
    private long intervalMillis = 0;
    private long durationMillis = 0;


    public DurationTracker(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
        lastMillis = loadLastMillis();
    }

    public void markStart() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        // For example, a previous end of 1000 and a start of 4000 give 3000; with no stored end
        // the gap is 0.
        durationMillis = lastMillis > 0 ? (startMillis - lastMillis) : 0;
        lastMillis = SystemClock.elapsedRealtime();
        intervalMillis = lastMillis - startMillis;
        saveLastMillis(lastMillis);

    }

    private long loadLastMillis() {
        String spName = "duration_interval_sp";
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        return sp.getLong("D_I_SP_" + key, 0);
    }

    private void saveLastMillis(long lastMillis) {
        String spName = "duration_interval_sp";
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("D_I_SP_" + key, lastMillis);
        editor.apply();
    }
}

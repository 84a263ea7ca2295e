package app.launcher;

import android.content.Context;
import android.os.SystemClock;

/**
 * Counts the time the home screen has been in use: a session runs from the launcher's creation
 * to its destruction, and its length is added to the total in the launcher's preferences.
 */
public final class LauncherSessionHelper {
    private static LauncherSessionHelper instance;
    private final Context context;
    private long startedAt;

    private LauncherSessionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LauncherSessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherSessionHelper(context);
        }
        return instance;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt == 0) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        startedAt = 0;
        long total = PreferenceUtils.getLong(context, "l_core_sp", "sp_launcher_use_time", 0L);
        PreferenceUtils.putLong(context, "l_core_sp", "sp_launcher_use_time", total + elapsed);
    }
}

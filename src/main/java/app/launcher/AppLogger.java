/*
 * Writes scheduler debug and error messages to logcat under one fixed tag through a single shared
 * instance; each message goes through String.format, so its arguments must match the pattern's
 * specifiers.
 */
package app.launcher;

import android.util.Log;

/**
 * Log output of the task schedulers; messages are String.format patterns.
 */
public final class AppLogger {
    private static final AppLogger instance = new AppLogger();
    private static final String TAG = "XalLauncher";

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}

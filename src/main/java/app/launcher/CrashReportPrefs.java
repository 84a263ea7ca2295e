package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The crash-report settings: the server configuration set at start and the user's switch for
 * sending crash reports (on until the user turns it off).
 */
public final class CrashReportPrefs {
    private static final String PREFS = "crash_report_prefs";
    private static final String KEY_ENABLED = "crash_report_enabled";

    private static volatile BaseConfig config;

    private CrashReportPrefs() {
    }

    public static void init(Context context, BaseConfig serverConfig) {
        config = serverConfig;
    }

    public static BaseConfig getConfig() {
        return config;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isCrashReportEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setCrashReportEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** Whether a crash is reported now: the server side allows it and the user has not said no. */
    public static boolean isReportEnabled(Context context) {
        BaseConfig c = config;
        return c != null && c.isReportEnabled() && isCrashReportEnabled(context);
    }
}

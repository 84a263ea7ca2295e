package app.launcher;

import android.app.Application;
import android.content.Context;

/**
 * The analytics tracker's setup: the application, its server config and result callback, the
 * tracker options, and the user's consent to the user experience plan (kept in "alex_th").
 */
public final class TrackerEnvironment {
    private static final String PREFS = "alex_th";
    private static final String KEY_EXPERIENCE_PLAN = "e_p";

    private static Application application;
    private static Class<? extends DefaultConfig> configClass;
    private static TrackerApi.ResultCallback callback;

    private TrackerEnvironment() {
    }

    public static void init(Application app) {
        application = app;
        TrackerOption.loadSavedValues();
    }

    public static void init(Application app, Class<? extends DefaultConfig> config) {
        configClass = config;
        init(app);
    }

    public static Context getContext() {
        return application;
    }

    public static void setCallback(TrackerApi.ResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static void setOption(TrackerOption option, int value) {
        option.setValue(value);
    }

    public static void setExperiencePlanEnabled(boolean enabled) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_EXPERIENCE_PLAN, enabled).apply();
    }

    /** Off until the user joins the plan in the information authorization settings. */
    public static boolean isExperiencePlanEnabled() {
        return application != null
                && application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_EXPERIENCE_PLAN, false);
    }
}

package app.launcher;

import android.os.Bundle;

/**
 * Where the search events go: the launcher's analytics dispatcher.
 */
public class EventBackend {
    public static void logEvent(int code, Bundle params) {
        AnalyticsDispatcher.getInstance().dispatch(code, params);
    }

    /**
     * A named event goes out under the click-event id with its package, category and action.
     */
    public static void logNamedEvent(String pkg, String category, String action) {
        Bundle params = new Bundle();
        params.putString("name_s", action);
        params.putString("category_s", category);
        params.putString("package_s", pkg);
        StatsLogger.logEvent(params);
    }
}

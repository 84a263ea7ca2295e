package app.launcher;

import android.os.Bundle;

public class AppClassificationLogger {
    /**
     * Every value is sent as a string. result becomes "true" or "false" under result_code_s.
     */
    public static void logClassificationEvent(String action, boolean result, String trigger, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "app_classification");
        bundle.putString("action_s", action);
        bundle.putString("result_code_s", String.valueOf(result));
        bundle.putString("trigger_s", trigger);
        bundle.putString("type_s", String.valueOf(type));
        LauncherStatsReporter.reportBundleEvent(67244405, bundle);
    }
}

package app.launcher;

import android.os.Bundle;

public class AppClassificationLogger {
    /**
     * Every value is sent as a string. z becomes "true" or "false" under result_code_s.
     */
    public static void logClassificationEvent(String str, boolean z, String str2, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "app_classification");
        bundle.putString("action_s", str);
        bundle.putString("result_code_s", String.valueOf(z));
        bundle.putString("trigger_s", str2);
        bundle.putString("type_s", String.valueOf(i));
        StatsReporter3.reportBundleEvent(67244405, bundle);
    }
}

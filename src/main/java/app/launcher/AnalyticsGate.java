package app.launcher;

import android.content.Context;

/**
 * Whether ad request and fill events are logged: on unless the remote value
 * "ad_event_log_enable" turns it off.
 */
public final class AnalyticsGate {
    private static volatile AnalyticsGate instance;
    private final Context context;

    private AnalyticsGate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AnalyticsGate getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsGate.class) {
                if (instance == null) {
                    instance = new AnalyticsGate(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return ConfigSupport.getInt(context, "ad_event_log_enable", 1) == 1;
    }
}

package app.launcher;

import android.content.Context;

/**
 * The app-lock service switches as the foreground watch reads them: the service itself, and the
 * proxy that the lock list turns on once usage access is granted.
 */
public class WidgetController {
    private static WidgetController instance;
    private final Context context;

    private WidgetController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WidgetController getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetController(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return ServiceSettings.isServiceEnabled(context);
    }

    public boolean isWidgetAdded() {
        return ServiceSettings.isProxyEnabled(context);
    }
}

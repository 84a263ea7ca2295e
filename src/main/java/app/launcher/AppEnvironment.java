package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher's process-wide state, created by LauncherInitializer.init: the application
 * context and the launcher's event bus.
 */
public final class AppEnvironment {
    private static volatile AppEnvironment instance;

    private final Context context;

    private AppEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment(context);
                }
            }
        }
    }

    /** Full setup (after the user agreement): creates the state if the main-process step has not. */
    public static void init() {
        init(AppContext2.get());
    }

    /** Null before init. */
    public static AppEnvironment getInstance() {
        return instance;
    }

    public static AppEnvironment get() {
        return instance;
    }

    public static AppEnvironment current() {
        return instance;
    }

    public static boolean isDebugBuild() {
        AppEnvironment env = instance;
        return env != null && (env.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    /** The one bus the launcher's parts post CodeEvents on. */
    public EventBus getEventBus() {
        return EventBusProvider.getInstance();
    }
}

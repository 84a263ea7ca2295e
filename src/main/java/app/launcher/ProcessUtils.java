package app.launcher;

import android.content.Context;

/**
 * The application context and the process the code runs in, set once by init at start.
 */
public class ProcessUtils {
    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess() {
        return context != null && context.getPackageName().equals(AppIdentity.getProcessName());
    }

    /**
     * Work that only the main process may do throws elsewhere.
     */
    public static void ensureMainProcess() {
        if (!isMainProcess()) {
            throw new IllegalStateException("not in the main process: " + AppIdentity.getProcessName());
        }
    }
}

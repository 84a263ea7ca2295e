package app.launcher;

import android.app.Application;

/**
 * The process this code runs in, and whether the application is up in its main process.
 */
public class AppStateChecker {

    public static String getProcessName() {
        return AppIdentity.getProcessName();
    }

    public static boolean isAvailable(Application application) {
        return application != null && application.getPackageName().equals(getProcessName());
    }
}

package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.gardevio.common.AppConfig;

/**
 * Starts what the keep-alive job keeps running: the launcher's service, and the job's own
 * broadcasts.
 */
public final class KeepLiveStarter {
    static final String SERVICE = "com.dalrolin.project_xal.launcher.service.LauncherService";

    private KeepLiveStarter() {
    }

    /** Starts the launcher's service; it is not there to start before the user agreed, or in the background on newer systems. */
    public static void start(Context context) {
        try {
            context.startService(new Intent().setClassName(context, SERVICE));
        } catch (Exception e) {
            AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(SERVICE, String.valueOf(e.getMessage())));
        }
    }

    /** Sends one of the module's broadcasts; a failure is logged under the module's name. */
    public static void start(Context context, Intent intent, String module) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(module, String.valueOf(e.getMessage())));
        }
    }
}

package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.dalrolin.project_xal.launcher.service.LauncherService;

/**
 * Starts LauncherService, which keeps the tools notification, the screen and battery receiver and
 * the CPU cooler running. A start the system refuses (background limits) is dropped.
 */
public final class ServiceBootstrap {
    private ServiceBootstrap() {
    }

    public static void init(Context context) {
        try {
            context.startService(new Intent(context, LauncherService.class));
        } catch (RuntimeException ignored) {
        }
    }
}

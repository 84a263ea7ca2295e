package app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dalrolin.project_xal.launcher.service.LauncherService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The running packages, and the refresh of the tools notification's boost rows.
 */
public final class BoostStateUpdater {
    private BoostStateUpdater() {
    }

    /** The packages of the processes this app may see running. */
    public static Set<String> getRunningPackages(Context context) {
        Set<String> packages = new LinkedHashSet<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        packages.add(pkg);
                    }
                }
            }
        }
        return packages;
    }

    /** Asks the tools service to redraw the clean-function rows with their current state. */
    public static void updateBoostState(Context context) {
        try {
            context.startService(new Intent(context, LauncherService.class)
                    .setAction("action_clean_func_state_changed"));
        } catch (Exception e) {
            // the service may not start from the background; the rows refresh on its next update
        }
    }
}

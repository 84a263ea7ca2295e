package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed applications, as the package manager lists them; empty when it can't.
 */
public final class InstalledAppCache {
    private InstalledAppCache() {
    }

    public static List<ApplicationInfo> getInstalledApps(int flags) {
        Context context = LauncherApp.getContext();
        try {
            return context.getPackageManager().getInstalledApplications(flags);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}

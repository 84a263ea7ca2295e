package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reports a promotion shown to the user: its name, where it came from and the tab or item it
 * points at. Empty values are left out.
 */
public final class PromoTracker {
    private PromoTracker() {
    }

    public static void trackNotification(String name, String fromSource, String position) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }
        if (!TextUtils.isEmpty(position)) {
            bundle.putString("position_s", position);
        }
        LauncherStatsReporter.reportBundleEvent(67262581, bundle);
    }
}

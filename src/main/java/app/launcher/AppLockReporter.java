/*
 * Sends app-lock analytics through LauncherStatsReporter under module "app_lock_xal". State
 * changes go out as module events. Initial-UI and password-UI views go out as tracked events that
 * share one numeric event id and are told apart by their name_s value.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

public class AppLockReporter {

    public static void reportAppLockState(String state, String extra) {
        LauncherStatsReporter.reportModuleEvent("app_lock_xal", "applock_state", state, extra);
    }

    public static void reportInitialUi(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "applock_initial_ui");
        bundle.putString("from_source_s", source);
        LauncherStatsReporter.reportTrackedEvent("app_lock_xal", 67240565, bundle);
    }

    public static void reportPasswordUi(String containerId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "applock_password_ui");
        // container_s is left out when containerId is null or empty.
        if (!TextUtils.isEmpty(containerId)) {
            bundle.putString("container_s", containerId);
        }
        LauncherStatsReporter.reportTrackedEvent("app_lock_xal", 67240565, bundle);
    }
}

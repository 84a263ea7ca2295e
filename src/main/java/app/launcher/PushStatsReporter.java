/*
 * Builds event bundles for the push listener and passes each one with the same numeric event id.
 * Each method does nothing when PushManager has no listener. The two wake-up reports differ by
 * trigger, and the app-active one also carries the timestamp as a string. The bind report is sent
 * after a successful registration.
 */
package app.launcher;

import android.os.Bundle;

public class PushStatsReporter {

    public static void reportWakeUpToDestination(long timestamp) {
        if (PushManager.getInstance().getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "push_wake_up_app");
            bundle.putString("trigger_s", "app_active");
            bundle.putString("to_destination_s", String.valueOf(timestamp));
            PushManager.getInstance().getListener().onEvent(67244405, bundle);
        }
    }

    public static void reportWakeUpByMessage() {
        if (PushManager.getInstance().getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "push_wake_up_app");
            bundle.putString("trigger_s", "receive_msg");
            PushManager.getInstance().getListener().onEvent(67244405, bundle);
        }
    }


    public static void reportBind() {
        if (PushManager.getInstance().getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "push_bind");
            bundle.putString("trigger_s", "bind");
            PushManager.getInstance().getListener().onEvent(67244405, bundle);
        }
    }

}

package com.gardevio.common;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings shared by the keep-alive modules; Analytics carries their log events to the listeners
 * added for them.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static final class Analytics {
        private static final List<AlexListener> listeners = new CopyOnWriteArrayList<>();

        private Analytics() {
        }

        public static void addListener(AlexListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public static void log(int type, Bundle params) {
            for (AlexListener listener : listeners) {
                listener.log(type, params);
            }
        }

        /** A module failed to start or to schedule its work. */
        public static Bundle createStartFailBundle(String module, String message) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "daemon_start_fail");
            bundle.putString("module_s", module);
            bundle.putString("text_s", message);
            return bundle;
        }

        /** The system restarted a module (its job ran). */
        public static Bundle createSysRestartBundle(String module) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "daemon_sys_restart");
            bundle.putString("module_s", module);
            return bundle;
        }
    }
}

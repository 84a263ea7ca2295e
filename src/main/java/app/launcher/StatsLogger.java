/*
 * Builds statistics events as bundles and forwards each one to AnalyticsDispatcher; Event collects
 * its fields under suffixed keys, and send dispatches them with the id chosen by clickEvent or
 * showEvent.
 */
package app.launcher;

import android.os.Bundle;

/**
 * Records statistics events through AnalyticsDispatcher. Click events go out as 67262581 and show
 * events as 67240565, like the launcher's own builders.
 */
public class StatsLogger {

    public static void logEvent(Bundle bundle) {
        // With no id given, the bundle goes out under the click id.
        logEvent(67262581, bundle);
    }

    public static void logEvent(int eventId, Bundle bundle) {
        AnalyticsDispatcher.getInstance().dispatch(eventId, bundle);
    }

    public static void log(String tracker, int eventId, Bundle bundle) {
        logEvent(eventId, bundle);
    }

    public static Event clickEvent(String name) {
        return new Event(67262581, name);
    }

    public static Event showEvent(String name) {
        return new Event(67240565, name);
    }

    public static class Event {
        private final int eventId;
        /**
         * Each Event has one bundle; every setter overwrites its key, so calling a setter twice
         * keeps only the last value.
         */
        private final Bundle params = new Bundle();

        private Event(int eventId, String name) {
            this.eventId = eventId;
            params.putString("name_s", name);
        }

        public Event setTarget(String target) {
            params.putString("target_s", target);
            return this;
        }

        /**
         * The text goes under text_s, beside the name_s key filled in by the constructor.
         */
        public Event setName(String text) {
            params.putString("text_s", text);
            return this;
        }

        public Event setDuration(long duration) {
            params.putLong("duration_l", duration);
            return this;
        }

        public void send() {
            logEvent(eventId, params);
        }
    }
}

/*
 * Chained builders that collect statistic fields into a Bundle and hand a copy of it to the shared
 * logger. The logger forwards it to the AnalyticsDispatcher singleton. A subclass fixes only the
 * event id, so the same setters serve every kind. Fields are set in any order before send, and
 * send may be called again after more setters.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Statistics builders of the smart screen, recorded through AnalyticsDispatcher: clicks, drags
 * and actions under 67262581, durations under 67240565. Empty texts are left out of the bundle.
 */
public class Analytics {

    /**
     * Click, drag and action events all share this id and differ only in their builder class, so
     * the receiver tells them apart by the fields set, not by the id.
     */
    private static final int ACTION = 67262581;
    private static final int DISPLAY = 67240565;

    public interface Logger {
        void logEvent(int eventId, Bundle bundle);
    }

    /**
     * The single logger: each Event.send and each caller of getLogger goes through it.
     */
    private static final Logger LOGGER = new Logger() {
        @Override
        public void logEvent(int eventId, Bundle bundle) {
            AnalyticsDispatcher.getInstance().dispatch(eventId, bundle);
        }
    };

    public static Logger getLogger() {
        return LOGGER;
    }

    public static ClickEvent newClickEvent(String name) {
        return new ClickEvent(name);
    }

    public static DurationEvent newDurationEvent(String name) {
        return new DurationEvent(name);
    }

    public static DragEvent newDragEvent(String name) {
        return new DragEvent(name);
    }

    public static ActionEvent newActionEvent(String name) {
        return new ActionEvent(name);
    }

    /** The fields set so far stay for the next send, so one builder can report several times. */
    public static class Event {
        /**
         * Fixed when the builder is made, so a builder can never change its kind of event.
         */
        private final int eventId;
        private final Bundle params = new Bundle();

        Event(int eventId, String name) {
            this.eventId = eventId;
            // Each bundle carries the name from the start. The _s suffix marks string values and
            // _l marks long values.
            params.putString("name_s", name);
        }

        /**
         * A null or empty value removes the key, so an earlier value can be cleared. For example,
         * setType("tap") followed by setType("") leaves no type_s in the next send.
         */
        private Event put(String key, String value) {
            if (TextUtils.isEmpty(value)) {
                params.remove(key);
            } else {
                params.putString(key, value);
            }
            return this;
        }

        public Event setCategory(String category) {
            return put("category_s", category);
        }

        public Event setType(String type) {
            return put("type_s", type);
        }

        public Event setFromSource(String fromSource) {
            return put("from_source_s", fromSource);
        }

        public Event setToDestination(String toDestination) {
            return put("to_destination_s", toDestination);
        }

        public Event setContainer(String container) {
            return put("container_s", container);
        }

        public Event setFlag(String flag) {
            return put("flag_s", flag);
        }

        public Event setContentState(String state) {
            return put("content_state_s", state);
        }

        public Event setResultCode(String resultCode) {
            return put("result_code_s", resultCode);
        }

        public Event setTrigger(String trigger) {
            return put("trigger_s", trigger);
        }

        /**
         * The int is widened and stored as a long under a _l key. Unlike the string setters,
         * nothing is skipped, so 0 is recorded.
         */
        public Event setPosition(int position) {
            params.putLong("position_l", position);
            return this;
        }

        public Event setFromPosition(int position) {
            params.putLong("from_position_l", position);
            return this;
        }

        public Event setToPosition(int position) {
            params.putLong("to_position_l", position);
            return this;
        }

        public Event setDuration(long duration) {
            params.putLong("duration_l", duration);
            return this;
        }

        public void send() {
            // The copy is what gets dispatched, so setters called after send do not change an
            // event already handed off.
            LOGGER.logEvent(eventId, new Bundle(params));
        }
    }

    /**
     * Only the id differs among these subclasses: this one, DragEvent and ActionEvent use ACTION,
     * and DurationEvent uses DISPLAY.
     */
    public static class ClickEvent extends Event {
        ClickEvent(String name) {
            super(ACTION, name);
        }
    }

    public static class DurationEvent extends Event {
        DurationEvent(String name) {
            super(DISPLAY, name);
        }
    }

    public static class DragEvent extends Event {
        DragEvent(String name) {
            super(ACTION, name);
        }
    }

    public static class ActionEvent extends Event {
        ActionEvent(String name) {
            super(ACTION, name);
        }
    }
}

// Stand-in for the analytics SDK's (Alex) event tracker: each named tracker accepts the events sent to it and records them in memory and the log; nothing is uploaded.
package app.launcher;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatsTracker {
    private static final String TAG = "StatsTracker";
    private static final int MAX_RECORDS = 200;
    private static final Map<String, StatsTracker> TRACKERS = new HashMap<>();

    private final String name;
    private final List<Bundle> records = new ArrayList<>();
    private StatsTracker secondary;

    private StatsTracker(String name) {
        this.name = name;
    }

    public static StatsTracker getInstance() {
        return getInstance("default");
    }

    public static synchronized StatsTracker getInstance(String name) {
        StatsTracker tracker = TRACKERS.get(name);
        if (tracker == null) {
            tracker = new StatsTracker(name);
            TRACKERS.put(name, tracker);
        }
        return tracker;
    }

    public void sendEvent(int eventId, Bundle params) {
        record(eventId, params);
    }

    public void trackEvent(int eventId, Bundle params) {
        record(eventId, params);
    }

    public void log(int eventId, Bundle params) {
        record(eventId, params);
    }

    public void logEvent(int eventId, Bundle params) {
        record(eventId, params);
    }

    public void sendSimple(int eventId) {
        record(eventId, null);
    }

    public void sendModule(String module, String type, String code) {
        Bundle params = new Bundle();
        params.putString("module_s", module);
        params.putString("type_s", type);
        params.putString("code_s", code);
        record(0, params);
    }

    public void sendToggle(String toggle, boolean before, boolean after) {
        Bundle params = new Bundle();
        params.putString("name_s", toggle);
        params.putBoolean("before_b", before);
        params.putBoolean("after_b", after);
        record(0, params);
    }

    /** A setting changed from one value to another. */
    public void logChange(String setting, String from, String to) {
        Bundle params = new Bundle();
        params.putString("name_s", setting);
        params.putString("from_s", from);
        params.putString("to_s", to);
        record(0, params);
    }

    public EventBuilder newEvent() {
        return new EventBuilder();
    }

    /** The tracker whose events are sent at once rather than batched. */
    public synchronized Secondary getSecondary() {
        if (secondary == null) {
            secondary = new StatsTracker(name + ":flush");
        }
        return new Secondary(secondary);
    }

    private synchronized void record(int eventId, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putInt("event_id", eventId);
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        records.add(event);
        Log.d(TAG, name + " " + event);
    }

    public final class EventBuilder {

        public EventBuilder withParams() {
            return this;
        }

        public void send(int eventId) {
            record(eventId, null);
        }

        public void send(int eventId, Bundle params) {
            record(eventId, params);
        }
    }

    public static final class Secondary {
        private final StatsTracker tracker;

        Secondary(StatsTracker tracker) {
            this.tracker = tracker;
        }

        public StatsTracker getEventTracker() {
            return tracker;
        }
    }
}

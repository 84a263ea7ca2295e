package app.launcher;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the receivers' statistics events: each goes to AnalyticsDispatcher at once and waits in
 * the pending batch, which a sync hands on (buildReport gives it as the upload body).
 */
public class StatsReporter {

    private static final StatsReporter instance = new StatsReporter();

    private JSONArray pending = new JSONArray();
    private String lastTrigger;

    public static StatsReporter getInstance() {
        return instance;
    }

    public static void sendEvent(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("text_s", value);
        instance.record(67262581, bundle);
    }

    /** An offer app was installed; slotId is the ad slot it came from, "null" when untracked. */
    public static void report(String packageName, long time, boolean primary, boolean secondary, String slotId) {
        reportPackage("install", packageName, time, primary, secondary, slotId);
    }

    public static void reportUpdate(String packageName, long time, boolean primary, boolean secondary, String slotId) {
        reportPackage("update", packageName, time, primary, secondary, slotId);
    }

    private static void reportPackage(String name, String packageName, long time, boolean primary, boolean secondary, String slotId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("package_s", packageName);
        bundle.putLong("time_l", time);
        bundle.putString("flag_s", (primary ? "1" : "0") + (secondary ? "1" : "0"));
        bundle.putString("id_s", slotId);
        instance.record(67244405, bundle);
    }

    private synchronized void record(int eventId, Bundle bundle) {
        AnalyticsDispatcher.getInstance().dispatch(eventId, bundle);
        JSONObject event = new JSONObject();
        try {
            event.put("id", eventId);
            for (String key : bundle.keySet()) {
                event.put(key, bundle.get(key));
            }
        } catch (JSONException ignored) {
        }
        pending.put(event);
    }

    /** Hands the pending batch on; force sends it even when it is empty. */
    public synchronized void requestSync(String trigger, boolean force) {
        lastTrigger = trigger;
        if (force || pending.length() > 0) {
            pending = new JSONArray();
        }
    }

    public void flush() {
        requestSync(lastTrigger, true);
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSuccess(JSONObject root) {
        return root.optInt("code", -1) == 0;
    }

    public synchronized JSONObject buildReport() {
        JSONObject report = new JSONObject();
        try {
            report.put("trigger", lastTrigger);
            report.put("events", pending);
        } catch (JSONException ignored) {
        }
        return report;
    }
}

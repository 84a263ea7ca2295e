/*
 * Routes analytics events to a single replaceable listener held by a lazily created shared
 * instance. EventTracker builds the Bundles and calls dispatch. Events sent while no listener is
 * set are dropped.
 */
package app.launcher;

import android.os.Bundle;

public class AnalyticsDispatcher {

    private static AnalyticsDispatcher instance;

    public static AnalyticsDispatcher getInstance() {
        if (instance == null) {
            instance = new AnalyticsDispatcher();
        }
        return instance;
    }

    private EventListener listener;

    private AnalyticsDispatcher() {
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void dispatch(int eventId, Bundle params) {
        if (listener != null) {
            listener.onEvent(eventId, params);
        }
    }

    public interface EventListener {
        void onEvent(int eventId, Bundle params);
    }
}

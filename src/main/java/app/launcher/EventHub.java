package app.launcher;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * The feed's event hub: posts feed events on the app's EventBus and holds the listener that the
 * app sets to record the feed's statistics.
 */
public class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    private Listener listener;

    public interface Listener {
        void logEvent(int eventCode, Bundle params);

        void logEventFlush(int eventCode, Bundle bundle);
    }

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * Creates one EventBus when the class loads and returns that same instance to every caller.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

public class EventBusProvider {
    private static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}

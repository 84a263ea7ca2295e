package app.launcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the shared event bus of the notification cleaner
 */
public class SharedInstance {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}

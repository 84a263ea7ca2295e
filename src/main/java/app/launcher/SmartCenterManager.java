/*
 * Lazily created process-wide singleton holding one EventBus, on which the card adapter posts
 * card-change events; getInstance is synchronized so only one instance is built.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

public class SmartCenterManager {

    private static SmartCenterManager instance;

    public synchronized static SmartCenterManager getInstance() {
        if (instance == null) {
            instance = new SmartCenterManager();
        }
        return instance;
    }

    private SmartCenterManager() {
        cardStore = new EventBus();
    }

    private EventBus cardStore;

    public EventBus getCardStore() {
        return cardStore;
    }
}

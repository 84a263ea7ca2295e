package app.launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per plugin action, the page callback waiting for that action's result: actions whose
 * result comes later (share, showAD, ...) are answered through ResultDispatcher.
 */
public final class ActionReporter {
    private static final ActionReporter INSTANCE = new ActionReporter();

    private final Map<String, CallbackContext> pending = new HashMap<>();

    private ActionReporter() {
    }

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String action, CallbackContext callbackContext) {
        pending.put(action, callbackContext);
    }

    /** Returns and forgets the callback waiting for the action, or null. */
    synchronized CallbackContext take(String action) {
        return pending.remove(action);
    }
}

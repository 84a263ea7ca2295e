package app.launcher;

/**
 * Holds the analytics sink of the smart screen and whether its next visit comes from the new-user
 * guide.
 */
public class AnalyticsManager {

    private static final AnalyticsManager instance = new AnalyticsManager();

    private AnalyticsDispatcher.EventListener sink;
    private boolean enabled;

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void setSink(AnalyticsDispatcher.EventListener sink) {
        this.sink = sink;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package app.launcher;

/**
 * A result the native side pushes to the page unasked, under an action name.
 */
public class PendingMessage {
    private final String action;
    private final PluginResult result;

    public PendingMessage(String action, PluginResult result) {
        this.action = action;
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public PluginResult getResult() {
        return result;
    }
}

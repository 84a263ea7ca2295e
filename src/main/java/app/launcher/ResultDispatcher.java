package app.launcher;

/**
 * Answers the page callback that ActionReporter keeps for an action. A result for an action
 * nobody waits for is dropped.
 */
public final class ResultDispatcher {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    private ResultDispatcher() {
    }

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String action, PluginResult result) {
        CallbackContext callbackContext = ActionReporter.getInstance().take(action);
        if (callbackContext != null) {
            callbackContext.sendResult(result);
        }
    }
}

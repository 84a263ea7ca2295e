/*
 * Passes one plugin call's results to PluginManager under the callback id set beforehand. It
 * accepts results until one arrives without the keep-callback flag, and logs and drops anything
 * after that.
 */
package app.launcher;

import android.util.Log;

public class CallbackContext {
    private boolean finished;
    private String callbackId;
    private PluginManager pluginManager;

    public CallbackContext(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Must be called before sendResult, because the queue logs and discards any result whose id is
     * null.
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void sendResult(PluginResult r) {
        synchronized (this) {
            if (finished) {
                Log.w("CallbackContext", "Attempted to send a second callback for ID: " + callbackId + "\nResult was: " + r.getMessage());
                return;
            } else {
                // A result with keepCallback set leaves the context open, and any other result
                // closes it.
                finished = !r.isKeepCallback();
            }
        }
        pluginManager.sendResult(r, callbackId);
    }
}

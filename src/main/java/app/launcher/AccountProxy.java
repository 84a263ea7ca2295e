package app.launcher;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the account plugin does for a page when the host sets no proxy of its own: nobody can sign
 * in and no ad is shown, which the page hears back; the rest does nothing.
 */
public class AccountProxy {
    protected final Context context;

    public AccountProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public void login(JSONObject params, CallbackContext callbackContext) {
        callbackContext.sendResult(new PluginResult(PluginResult.Status.OK, "false"));
    }

    /** No ad service: the page's showAD call is answered false. */
    public void showAd(JSONObject params) {
        ResultDispatcher.getInstance().dispatch("showAD", new PluginResult(PluginResult.Status.OK, "false"));
    }

    public void preLoad(JSONObject params) {
        ResultDispatcher.getInstance().dispatch("preLoad", new PluginResult(PluginResult.Status.OK, "false"));
    }

    public void deregister(JSONObject params) {
        ResultDispatcher.getInstance().dispatch("deregister", new PluginResult(PluginResult.Status.OK, "false"));
    }

    public String getClientParams(JSONObject params) {
        return "{}";
    }

    public void playResult(JSONObject params) {
    }
}

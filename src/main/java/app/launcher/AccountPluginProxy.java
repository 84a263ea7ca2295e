/*
 * Answers a web page's account plugin calls with the launcher's real login state in place of the
 * base proxy's "false" answers. Each method reads or clears the login held by ContextHelper, using
 * the application context the base class keeps. It answers through the call's CallbackContext or
 * through ResultDispatcher under the action's name.
 */
package app.launcher;

import android.app.Application;

import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.activity.EllalorWeb;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The launcher's account proxy for plugin pages: login opens the sign-in screen (the page asks
 * isLogin afterwards), deregister signs the user out, the client parameters describe this app,
 * and game results go to the host's game listener.
 */
public class AccountPluginProxy extends AccountProxy {

    public AccountPluginProxy(Application application) {
        super(application);
    }

    @Override
    public void login(JSONObject params, CallbackContext callbackContext) {
        // Already signed in: the page gets "true" at once and no sign-in screen opens.
        if (ContextHelper.isLoggedIn(context)) {
            callbackContext.sendResult(new PluginResult(PluginResult.Status.OK, "true"));
            return;
        }
        LoginActivity.a(context);
        // NO_RESULT gives the page no answer yet; the base proxy answers "false" at this point
        // instead.
        callbackContext.sendResult(new PluginResult(PluginResult.Status.NO_RESULT));
    }

    @Override
    public void deregister(JSONObject params) {
        // The login info is cleared before "true" is dispatched, so a page reacting to deregister
        // already finds nobody signed in.
        ContextHelper.setLoginInfo(context, null);
        ResultDispatcher.getInstance().dispatch("deregister", new PluginResult(PluginResult.Status.OK, "true"));
    }

    @Override
    public String getClientParams(JSONObject params) {
        JSONObject json = new JSONObject();
        // A JSONException skips the puts after it, so the page can receive a partly filled object.
        try {
            json.put("clientId", AppIdentity.getClientId());
            json.put("channelId", AppIdentity.getChannelId());
            json.put("versionName", AppIdentity.getVersionName());
            json.put("versionCode", AppIdentity.getVersionCode());
            json.put("locale", Locale.getDefault().toString());
            json.put("packageName", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    @Override
    public void playResult(JSONObject params) {
        // Dropped when no game listener is set or params is null.
        if (EllalorWeb.jsCallGameListener != null && params != null) {
            EllalorWeb.jsCallGameListener.onGameCall(params.toString());
        }
    }
}

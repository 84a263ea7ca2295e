/*
 * Exposes account actions to a plugin engine through exec, which switches on the action name.
 * Login, ad, preload, deregister, client-param and play-result requests go to one static
 * AccountProxy shared by every instance, while the login-state and account queries are answered
 * directly through the callback context. The proxy is created by the first constructor call unless
 * configProxy installed one before, and configProxy can replace it at any time. Only
 * getClientParams passes back a value from exec; the other actions return null and reply, if at
 * all, through the callback.
 */
package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.launcher.AccountProxy;
import app.launcher.ActionReporter;
import app.launcher.AdView;
import app.launcher.CallbackContext;
import app.launcher.ContextHelper;
import app.launcher.Plugin;
import app.launcher.PluginEngine;
import app.launcher.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPlugin extends Plugin {
    private static String TAG = "AccountPlugin";
    /**
     * When true, each exec call is logged with its action and arguments.
     */
    private static boolean DEBUG = false;

    public AccountPlugin(final Context context, final PluginEngine engine) {
        super(context, engine);
        // The proxy is static, so it is built once for all instances, and one already set by
        // configProxy is kept.
        if (mAccountPluginProxy == null) {
            mAccountPluginProxy = new AccountProxy(context);
        }
    }

    public static AccountProxy mAccountPluginProxy = null;

    /**
     * A null proxy is ignored, so this method can only replace the proxy and never clear it.
     */
    public synchronized static void configProxy(final AccountProxy proxy) {
        if (proxy != null) {
            mAccountPluginProxy = proxy;
        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * Writes the account's four fields as a JSON string; a null account or a JSONException gives
     * null, which the getAccount action turns into NO_RESULT.
     */
    private String buildAccountJson(AdView account) {
        if (account == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("nickName", account.nickName);
            json.put("avatar", account.avatar);
            json.put("loginType", account.loginType);
            json.put("supaNo", account.supaNo);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String exec(final String action, JSONObject jsonObject, final CallbackContext callbackContext) {
        if (DEBUG) {
            Log.i(TAG, "exec: action=" + action + ", jsonObject=" + jsonObject.toString());
        }
        switch (action) {
            // Login, showAD, preLoad and deregister are reported to ActionReporter before the
            // proxy call, and the report is made even when no proxy exists.
            case "login": {
                ActionReporter.getInstance().report(action, callbackContext);
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.login(jsonObject, callbackContext);
                }
                break;
            }
            case "showAD": {
                ActionReporter.getInstance().report(action, callbackContext);
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.showAd(jsonObject);
                }
                break;
            }
            case "preLoad": {
                ActionReporter.getInstance().report(action, callbackContext);
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.preLoad(jsonObject);
                }
                break;
            }
            case "deregister": {
                ActionReporter.getInstance().report(action, callbackContext);
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.deregister(jsonObject);
                }
                break;
            }
            case "isLogin": {
                // The reply is the text "true" or "false", not a boolean value.
                PluginResult result = new PluginResult(PluginResult.Status.OK, ContextHelper.isLoggedIn(getContext()) ? "true" : "false");
                callbackContext.sendResult(result);
                break;
            }
            case "getClientParams": {
                if (mAccountPluginProxy != null) {
                    // The proxy's string becomes exec's return value; with no proxy the case falls
                    // through to return null.
                    return mAccountPluginProxy.getClientParams(jsonObject);
                }
                break;
            }
            // Unlike the reported actions, playResult is neither reported nor answered through the
            // callback.
            case "playResult": {
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.playResult(jsonObject);
                }
                break;
            }
            case "getAccount": {
                // With no stored account, buildAccountJson returns null, TextUtils.isEmpty(null)
                // is true and the caller gets NO_RESULT instead of OK.
                String strJson = buildAccountJson(ContextHelper.getAccount(getContext()));
                PluginResult result = TextUtils.isEmpty(strJson)
                        ? new PluginResult(PluginResult.Status.NO_RESULT)
                        : new PluginResult(PluginResult.Status.OK, strJson);
                callbackContext.sendResult(result);
                break;
            }

        }
        // Unknown action names also end here, returning null without calling the callback.
        return null;
    }
}

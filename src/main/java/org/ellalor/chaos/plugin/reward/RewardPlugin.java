/*
 * Handles reward calls from a plugin engine: "share" is reported and passed to one static
 * InviteShare proxy shared by every instance, while "getCash" and "getPoints" reply through the
 * callback with values read from CreditScoreFactory. The proxy is created by the first constructor
 * call unless configProxy set one before.
 */
package org.ellalor.chaos.plugin.reward;

import android.content.Context;

import app.launcher.ActionReporter;
import app.launcher.CallbackContext;
import app.launcher.InviteShare;
import app.launcher.Plugin;
import app.launcher.PluginEngine;
import app.launcher.PluginResult;

import org.json.JSONObject;
import org.ellalor.credit.model.CreditScoreFactory;

public class RewardPlugin extends Plugin {

    public RewardPlugin(final Context context, final PluginEngine engine) {
        super(context, engine);
        // A proxy already installed by configProxy is kept instead of being replaced.
        if (mRewardPluginProxy == null) {
            mRewardPluginProxy = new InviteShare(context);
        }
    }

    public static InviteShare mRewardPluginProxy = null;

    public synchronized static void configProxy(final InviteShare proxy) {
        // A null proxy is ignored, so the current one stays.
        if (proxy != null) {
            mRewardPluginProxy = proxy;
        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(final String action, JSONObject jsonObject, final CallbackContext callbackContext) {
        switch (action) {
            case "share": {
                ActionReporter.getInstance().report(action, callbackContext);
                if (mRewardPluginProxy != null) {
                    mRewardPluginProxy.share(jsonObject);
                }
                break;
            }
            case "getCash": {
                PluginResult result = new PluginResult(PluginResult.Status.OK,
                        String.valueOf(CreditScoreFactory.getBoonValue(getContext())));
                callbackContext.sendResult(result);
                break;
            }
            case "getPoints": {
                PluginResult result = new PluginResult(PluginResult.Status.OK,
                        String.valueOf(CreditScoreFactory.getScore(getContext())));
                callbackContext.sendResult(result);
                break;
            }
        }
        // Every action returns null, and an unknown action gets no callback reply.
        return null;
    }
}

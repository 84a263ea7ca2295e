package org.ellalor.activity;

import app.launcher.AccountProxy;

import org.ellalor.chaos.plugin.account.AccountPlugin;

/**
 * Host settings of the plugin pages: the account proxy the account plugin uses, and the listener
 * that WebActivity gives its web view for game calls.
 */
public final class EllalorWeb {
    public static ActivityWebView.JsCallGameListener jsCallGameListener;

    private EllalorWeb() {
    }

    public static void setAccountPluginProxy(AccountProxy proxy) {
        AccountPlugin.configProxy(proxy);
    }
}

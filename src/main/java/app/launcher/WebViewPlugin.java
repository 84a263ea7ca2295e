/*
 * The setters only store values, so they must all be called before apply(). apply() installs the
 * clients, turns on JavaScript and builds the chain engine, NativeToEngineQueue, PluginManager. It
 * then exposes that manager to the page through a Bridge. getPluginManager() returns null until
 * apply() has run with both a web view and an activity. ScriptConsumer is the queue's output side:
 * it turns each batch of callbacks or messages into one script and runs it on the web view's
 * thread.
 */
package app.launcher;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.ellalor.activity.ActivityWebView;

import java.util.LinkedList;

/**
 * Joins a web view to the plugins: the page calls chaos.exec(plugin, action, args, callbackId),
 * PluginManager runs the plugin, and results come back through NativeToEngineQueue as
 * JS_BRIDGE.callbackFromNative(...) calls. Messages wait until the page has loaded.
 */
public class WebViewPlugin {
    private WebView webView;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private Activity activity;
    private PluginManager pluginManager;

    public WebViewPlugin setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public WebViewPlugin setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        return this;
    }

    public WebViewPlugin setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        return this;
    }

    public WebViewPlugin setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void apply() {
        // Without a view or an activity nothing is installed and the plugin manager stays null.
        if (webView == null || activity == null) {
            return;
        }
        // A null client leaves the view's current client in place.
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        // The bridge below is only reachable from page script with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        final PluginEngine engine = new PluginEngine() {
        };
        // Only ActivityWebView offers a page-finished hook. Any other WebView has engine.stop()
        // called at once.
        if (webView instanceof ActivityWebView) {
            // the page can take pushed messages once it has loaded
            ((ActivityWebView) webView).addPageFinishedListener(new Runnable() {
                @Override
                public void run() {
                    engine.stop();
                }
            });
        } else {
            engine.stop();
        }
        NativeToEngineQueue queue = new NativeToEngineQueue(engine);
        queue.addPlugin(new ScriptConsumer(webView));
        pluginManager = new PluginManager();
        pluginManager.setMessageQueue(queue);
        pluginManager.init(activity);
        // The interface is added last, after the manager is initialised. It becomes window.chaos
        // in pages loaded after this call.
        webView.addJavascriptInterface(new Bridge(new PluginProxy(pluginManager)), "chaos");
    }

    /** The object the page calls; runs on the web view's binder thread. */
    static class Bridge {
        private final PluginProxy proxy;

        Bridge(PluginProxy proxy) {
            this.proxy = proxy;
        }

        @JavascriptInterface
        public String exec(String name, String action, String args, String callbackId) {
            // The proxy's string is returned synchronously as the value of chaos.exec in the page.
            return proxy.exec(name, action, args, callbackId);
        }
    }

    /** Runs the results and messages as script in the page. */
    static class ScriptConsumer implements QueueConsumer {
        private final WebView webView;

        ScriptConsumer(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void handleResults(NativeToEngineQueue queue, LinkedList<NativeCallback> results) {
            StringBuilder script = new StringBuilder();
            for (NativeCallback callback : results) {
                // Each callback appends its own script, so a whole batch runs in one
                // evaluateJavascript call.
                callback.appendCallbackScript(script);
            }
            run(script.toString());
        }

        @Override
        public void handleMessages(NativeToEngineQueue queue, LinkedList<PendingMessage> messages) {
            StringBuilder script = new StringBuilder();
            for (PendingMessage message : messages) {
                PluginResult result = message.getResult();
                script.append("JS_BRIDGE.fireEvent('").append(message.getAction()).append("',[")
                        .append(result == null ? null : result.getMessage()).append("]);");
            }
            run(script.toString());
        }

        private void run(final String script) {
            // An empty batch makes no call into the page.
            if (script.length() == 0) {
                return;
            }
            // post moves the call onto the web view's thread, as evaluateJavascript requires,
            // whatever thread handed over the batch.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}

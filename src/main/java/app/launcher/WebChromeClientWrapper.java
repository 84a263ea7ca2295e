/*
 * Passes progress and title updates on to the wrapped chrome client. A null client is replaced by
 * a plain WebChromeClient, so forwarding never hits null, and every callback not overridden here
 * keeps the base class behaviour.
 */
package app.launcher;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that hands each callback on to another client.
 */
public class WebChromeClientWrapper extends WebChromeClient {
    private final WebChromeClient client;

    public WebChromeClientWrapper(WebChromeClient client) {
        this.client = client != null ? client : new WebChromeClient();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        client.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.onReceivedTitle(view, title);
    }
}

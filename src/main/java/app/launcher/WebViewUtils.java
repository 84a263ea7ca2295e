/*
 * Forwards resume and pause to a WebView and does nothing for a null view, so lifecycle code needs
 * no null check of its own.
 */
package app.launcher;

import android.webkit.WebView;

/**
 * Null-safe wrappers for pausing and resuming a WebView.
 */
public class WebViewUtils {
    
    public static final void resumeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.onResume();
    }
    
    public static final void pauseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.onPause();
    }
}

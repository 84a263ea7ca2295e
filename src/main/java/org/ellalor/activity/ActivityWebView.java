package org.ellalor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web view of the plugin pages: JavaScript and DOM storage on, links open in place, and its own
 * clients, which pages wrap or hand to WebViewPlugin. Listeners hear when a page has loaded.
 */
public class ActivityWebView extends WebView {

    /** Told of the page's game calls. */
    public interface JsCallGameListener {
        void onGameCall(String data);
    }

    private final List<Runnable> pageFinishedListeners = new CopyOnWriteArrayList<>();
    private JsCallGameListener jsCallGameListener;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            for (Runnable listener : pageFinishedListeners) {
                listener.run();
            }
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient();

    public ActivityWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    public WebViewClient getSolrirelWebViewCient() {
        return webViewClient;
    }

    public WebChromeClient getSolrirelWebChromeClient() {
        return webChromeClient;
    }

    public void addPageFinishedListener(Runnable listener) {
        pageFinishedListeners.add(listener);
    }

    public void setJsCallGameListener(JsCallGameListener listener) {
        this.jsCallGameListener = listener;
    }

    public JsCallGameListener getJsCallGameListener() {
        return jsCallGameListener;
    }

    /** Releases the view once its page is done with (after stopLoading). */
    public void b() {
        pageFinishedListeners.clear();
        destroy();
    }
}

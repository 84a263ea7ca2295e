/*
 * Wires a WebView to a PolicyWebViewClient, a chrome client that reports progress, and a
 * LoadTimeoutWatcher. The controller is the watcher's timeout listener. load posts to the main
 * thread, loads the stored URL, or calls the fallback when the URL is empty, and then hides the
 * progress bar. It runs both when a caller invokes it and when the watcher times out. The URL
 * defaults to a bundled asset page, and setUrl replaces it.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebPageController implements LoadTimeoutWatcher.TimeoutListener {

    private String url = "file:///android_asset/chaos/v1-global.html";
    private WebView webView;
    private ProgressBar progressBar;
    private WebViewClient webViewClient;
    private LoadTimeoutWatcher watcher;
    private Handler handler;
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (progressBar == null) return;
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden 450 ms later on the main handler; lower values only update
            // the bar's progress.
            if (newProgress == 100) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 450);
            }
        }
    };
    private FallbackListener fallback;

    public WebPageController(boolean external, WebView web, ProgressBar progress) {
        this(external, web, progress, null);
    }

    public WebPageController(boolean external, WebView web, ProgressBar progress, FallbackListener fallback) {
        webView = web;
        handler = new Handler(Looper.getMainLooper());
        webView.getSettings().setAllowFileAccess(true);
        watcher = new LoadTimeoutWatcher(web, this);
        if (progress != null) {
            progressBar = progress;
        }
        // The client gets the same watcher, so page starts and finishes drive the timeout whose
        // listener is this controller.
        webViewClient = new PolicyWebViewClient(external, watcher, progress);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        if (fallback != null)
            this.fallback = fallback;
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(long timeout) {
        watcher.setTimeout(timeout);
    }

    @Override
    public void load() {
        // A new main-looper handler is made on each call, so the load runs on the UI thread
        // whichever thread called load.
        Handler h = new Handler(FantasyCore.getAppContext().getMainLooper());
        h.post(new Runnable() {
            @Override
            @SuppressLint("LongLogTag")
            public void run() {
                // A null or empty URL goes to the fallback instead, if one was supplied.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    if (fallback != null) {
                        fallback.onFallback();
                    }
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Wraps a WebView whose constructor turns on JavaScript, DOM storage and pinch zoom without
 * on-screen zoom controls. It then installs its own page client, chrome client and download
 * listener, and each of their events goes to the single WebViewCallbacks set through
 * setBrowserCallback. While no callback is set, events are dropped, and requests that need an
 * answer get a cautious default: SSL errors, auth and permission requests are cancelled or denied,
 * and a form is not resubmitted. The view also keeps its own state: the full-screen custom view
 * and its callback, shared by the chrome client, hideCustomView and release, and the pending
 * file-chooser callback, which onActivityResult closes. release must be the last call made on an
 * instance.
 */
package org.solrirel.libexportedwebview.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.launcher.WebViewCallbacks;

import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;

/**
 * The browser's web view: it hands every page, chrome and download event to one WebViewCallbacks,
 * drives a progress bar, shows full-screen video over the activity and answers file choosers.
 */
public class SolrirelWebView extends WebView {

    public interface OnWebViewScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Request code for file-chooser intents. onActivityResult ignores every other code, so the
     * hosting activity has to pass its results through with this code intact.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x5eb;

    private WebViewCallbacks callback;
    private BrowserProgressBar progressBar;
    private OnWebViewScrollListener scrollListener;
    /**
     * Non-null exactly while a full-screen view is attached to the activity content;
     * isCustomViewShowing and the guard in onShowCustomView both read it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The page's pending file-chooser answer. It is held until onActivityResult delivers a result,
     * or is answered with null if a newer chooser replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private boolean incognito;

    public SolrirelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
        // Downloads are passed on with all their fields, and nothing here starts one, so without a
        // callback the request goes unanswered.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                if (callback != null) {
                    callback.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    public void setBrowserCallback(WebViewCallbacks callback) {
        this.callback = callback;
    }

    public void setProgressBar(BrowserProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        scrollListener = listener;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void refresh() {
        reload();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Takes the view off whatever parent holds it, normally the activity content that
        // onShowCustomView added it to.
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            // Tells WebView the full-screen view is gone, so it can return the video to the page;
            // the callback is then dropped so WebView is told only once.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // Undoes the GONE that was set when full screen began.
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.onHideCustomView();
        }
    }

    /**
     * Passes the result of a file chooser this view started back to the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers only a chooser this view started; parseResult turns a cancelled result into
        // null, which the page takes as no file chosen.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so a later result with the same code can't answer the page a second time.
            filePathCallback = null;
        }
    }

    /**
     * Stops loading and frees the view; it can't be used afterwards.
     */
    public void release() {
        // Order matters here. Full screen closes first, while the callback still exists, so the
        // host hears onHideCustomView. The clients are removed before destroy so no late events
        // reach the host, and the view leaves its parent before it is destroyed.
        hideCustomView();
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
        callback = null;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener gets the same positions WebView reports, after WebView's own handling has
        // run.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private class Client extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (callback != null) {
                callback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (callback != null) {
                callback.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (callback != null) {
                callback.onPageCommitVisible(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the WebView load the URL itself, which is also what happens when no
            // callback is set.
            return callback != null && callback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (callback != null) {
                callback.onLoadResource(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (callback == null) {
                return null;
            }
            // Tries the request-based hook first and falls back to the URL-only one; null from
            // both lets the WebView fetch the resource normally.
            WebResourceResponse response = callback.shouldInterceptRequest(view, request);
            return response != null ? response : callback.shouldInterceptUrl(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (callback != null) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (callback != null) {
                callback.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (callback != null) {
                // Passes the error's URL along so the host can judge the site; with no host the
                // load is cancelled rather than allowed to proceed.
                callback.handleSslError(view, handler, error, error.getUrl());
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if (callback != null) {
                callback.onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (callback != null) {
                callback.onFormResubmission(view, dontResend, resend);
            } else {
                // Without a host the form is not posted again, the same choice WebViewClient makes
                // by default.
                dontResend.sendToTarget();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (callback != null) {
                callback.onUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            if (callback != null) {
                callback.onScaleChanged(view, oldScale, newScale);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // false keeps key events going to the page.
            return callback != null && callback.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            if (callback != null) {
                callback.onUnhandledKeyEvent(view, event);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.updateProgress(newProgress);
            }
            if (callback != null) {
                callback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (callback != null) {
                // Adds the page's current URL so the host can match the icon to a page.
                callback.onReceivedIcon(view, view.getUrl(), icon);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback viewCallback) {
            // Refuses a second full-screen view, and any request when the context isn't an
            // Activity, by telling WebView at once that the view is hidden.
            if (customView != null || !(getContext() instanceof Activity)) {
                viewCallback.onCustomViewHidden();
                return;
            }
            // The video view covers the activity's whole content area, and the web view is hidden
            // beneath it until hideCustomView undoes both steps.
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            customView = view;
            customViewCallback = viewCallback;
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(GONE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return callback != null ? callback.getDefaultVideoPoster() : null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return callback != null ? callback.getVideoLoadingView() : null;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // false leaves the alert to WebView's own handling.
            return callback != null && callback.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return callback != null && callback.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return callback != null && callback.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return callback != null && callback.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // false refuses the new window, so a page opening a window gets none when there is no
            // host.
            return callback != null && callback.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (callback != null) {
                callback.onCloseWindow(window);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (callback != null) {
                callback.onRequestFocus(view);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (callback != null) {
                callback.onPermissionRequest(request);
            } else {
                // Without a host, camera, microphone and other page permission requests are denied
                // rather than left pending.
                request.deny();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return callback != null && callback.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                FileChooserParams params) {
            // A chooser can only be started from an Activity; false tells WebView that this view
            // won't answer the callback.
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            if (filePathCallback != null) {
                // A chooser still waiting is answered with null first, so that earlier request
                // ends as cancelled instead of never ending.
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            try {
                ((Activity) getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            } catch (ActivityNotFoundException e) {
                // The stored callback is cleared so onActivityResult can't answer it later, and
                // false reports that this view won't answer it.
                filePathCallback = null;
                return false;
            }
        }
    }
}

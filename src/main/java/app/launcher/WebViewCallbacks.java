/*
 * Lists the events a WebView host forwards to the app, with page-loading, JavaScript dialog, SSL,
 * download and video events in one interface. A boolean result reports whether the implementation
 * handled the event. DefaultWebViewCallbacks, for example, returns true from its JavaScript dialog
 * methods only after showing a dialog.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewCallbacks {

    void onPermissionRequest(PermissionRequest request);

    void onShowFileChooser(ValueCallback<String[]> filePathCallback);

    void onCloseWindow(WebView window);

    void onScaleChanged(WebView view, float oldScale, float newScale);

    /**
     * A null result supplies no response of its own for the request; shouldInterceptUrl is the
     * form that takes only a url.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onFormResubmission(WebView view, Message dontResend, Message resend);

    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    /**
     * The implementation settles the handler with proceed or cancel; primaryError is the text that
     * DefaultWebViewCallbacks uses to build the key for accepted errors.
     */
    void handleSslError(WebView view, SslErrorHandler handler, SslError error, String primaryError);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedIcon(WebView view, String url, Bitmap favicon);

    void onDownloadStart(WebView view, String url, String userAgent, String contentDisposition);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    /**
     * Kept for the older error form, which carries only the url, code and description.
     */
    @Deprecated
    void onReceivedLegacyError(String failingUrl, int errorCode, String description);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Returning true means the implementation takes charge of confirming or cancelling result.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    /**
     * The result reports whether the download was handled.
     */
    boolean onDownloadRequested(String url, String acceptMimetype, String contentDisposition, String mimetype, long contentLength);

    /**
     * Supplies the view shown while a video loads.
     */
    View getVideoLoadingView();

    void onRequestFocus(WebView webView);

    void onRetryRequest(WebView webView, Message dontResend, Message resend);

    void onUnhandledKeyEvent(WebView webView, KeyEvent event);

    void onLoadResource(WebView webView, String url);

    /**
     * isSafe reports the safe-browsing verdict for url.
     */
    void onSafeBrowsingState(WebView view, String url, boolean isSafe);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    void onHideCustomView();

    void onPageFinished(WebView view, String url);

    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    void onReceivedTitle(WebView view, String title);

    WebResourceResponse shouldInterceptUrl(WebView view, String url);

    void onPageCommitVisible(WebView view, String url);

    /**
     * May return null when there is no poster bitmap to offer.
     */
    Bitmap getDefaultVideoPoster();
}

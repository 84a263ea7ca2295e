/*
 * Gives default answers to every WebViewCallbacks event, and most of them are empty or return null
 * or false. JavaScript alert, confirm, prompt and before-unload dialogs go to WebViewDialogHelper,
 * but only when setActivity has supplied an activity. SSL errors are checked against a
 * process-wide list of accepted keys, and any other SSL error is put to the user in a dialog.
 * Download requests go to CacheUtils with a fixed package name.
 */
package app.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.List;

public class DefaultWebViewCallbacks implements WebViewCallbacks {

    /**
     * Static, so every instance in the process shares it, and it is created on the first SSL
     * error. It holds the String.hashCode values of keys the user accepted, so two keys with equal
     * hash codes count as the same.
     */
    public static List<Integer> trustedCertHashes;
    /**
     * Needed for every dialog and for the video loading view, so set it before the WebView starts
     * loading.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onShowFileChooser(ValueCallback<String[]> filePathCallback) {

    }

    @Override
    public void onCloseWindow(WebView window) {

    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Null means no substitute response is supplied for the request.
        return null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {

    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void handleSslError(WebView view, final SslErrorHandler handler, SslError error, String primaryError) {
        // An empty primaryError cancels the handler and returns.
        if (TextUtils.isEmpty(primaryError)) {
            handler.cancel();
            return;
        }
        if (trustedCertHashes == null) {
            trustedCertHashes = new ArrayList<>();
        }
        // The key is built from the primary error text, so errors with the same text map to one
        // entry. Each path below settles the handler once, with either proceed or cancel.
        final String hash = UrlKeyGenerator.generateKey(primaryError);
        // already accepted by the user in this process
        if (trustedCertHashes.contains(hash.hashCode())) {
            handler.proceed();
            return;
        }
        WebViewDialogHelper.showSslErrorDialog(activity, new WebViewDialogHelper.DialogListener() {
            @Override
            public void onPositive() {
                // Only the positive answer records the key, so after a refusal or a dismissal the
                // user is asked again on the next error with the same text.
                handler.proceed();
                trustedCertHashes.add(hash.hashCode());
            }

            @Override
            public void onNegative() {
                handler.cancel();
            }

            @Override
            public void onCancel() {
                handler.cancel();
            }
        });
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    @Override
    public void onReceivedIcon(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onDownloadStart(WebView view, String url, String userAgent, String contentDisposition) {

    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @Override
    public void onReceivedLegacyError(String failingUrl, int errorCode, String description) {

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // True tells the caller that the dialog helper now owns the JsResult; without an activity
        // the method shows nothing and returns false.
        if (activity != null) {
            WebViewDialogHelper.showAlertDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (activity != null) {
            // The prompt goes through the confirm dialog, so defaultValue is not passed on and the
            // JsPromptResult is handled as a plain JsResult.
            WebViewDialogHelper.showConfirmDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // False here creates no new window and leaves resultMsg unused.
        return false;
    }

    @Override
    public boolean onDownloadRequested(String url, String acceptMimetype, String contentDisposition, String mimetype, long contentLength) {
        // Hands the url to the named package through CacheUtils and returns its result as the
        // handled flag. Uses activity without a null check.
        return CacheUtils.openWithPackage(activity, url, "com.android.chrome");
    }

    @Override
    public View getVideoLoadingView() {
        // Inflates with no parent, so the root's layout attributes are not applied; it needs the
        // activity set through setActivity.
        return LayoutInflater.from(activity).inflate(WebViewResources.LoadingLayoutIds.tersearch_video_loading_progress, null);
    }

    @Override
    public void onRequestFocus(WebView webView) {

    }

    @Override
    public void onRetryRequest(WebView webView, Message dontResend, Message resend) {

    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {

    }

    @Override
    public void onLoadResource(WebView webView, String url) {

    }

    @Override
    public void onSafeBrowsingState(WebView view, String url, boolean isSafe) {

    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            WebViewDialogHelper.showConfirmDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            // Before-unload uses the same confirm dialog as onJsConfirm.
            WebViewDialogHelper.showConfirmDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        return null;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {

    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Null means this class supplies no poster bitmap of its own.
        return null;
    }
}

/*
 * WebViewClient for policy pages that ties page loads to a LoadTimeoutWatcher and can route links
 * out of the WebView. Each page start starts the watcher and shows the progress bar, and each
 * finish marks the page loaded and stops the watcher. With external links on, mailto links open an
 * email chooser and http or https links open the web detail activity, while policy-URI pages load
 * in place. A one-shot flag lets the first navigation after a policy-URI page starts load inside
 * the WebView.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalrelin.guide.activity.WebDetailActivity;

class PolicyWebViewClient extends WebViewClient {
    private LoadTimeoutWatcher watcher;
    private LoadTimeoutWatcher.TimeoutListener listener;
    /**
     * Starts true. onPageStarted sets it false on a policy-URI page, and the next
     * shouldOverrideUrlLoading call sets it back to true and returns false, so that one navigation
     * loads in the WebView.
     */
    private boolean skipNextOverride = true;
    private final boolean externalLinks;
    private ProgressBar progressBar;

    public PolicyWebViewClient(boolean external, LoadTimeoutWatcher watcher, ProgressBar progress) {
        externalLinks = external;
        this.watcher = watcher;
        listener = watcher.getListener();
        progressBar = progress;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (watcher != null)
            watcher.start();
        super.onPageStarted(view, url, favicon);
        // after the policy page starts, the next shouldOverrideUrlLoading call is left to the WebView
        if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
            skipNextOverride = false;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (watcher != null) {
            watcher.setLoaded(true);
            watcher.stop();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads follow the same order: the one-shot flag first, then policy URIs load in
        // place, mailto goes to sendEmail, and http or https goes to the detail activity. Any
        // other scheme falls to the default handling. Returning true keeps the WebView from
        // loading the URL.
        if (!skipNextOverride) {
            skipNextOverride = true;
            return false;
        }
        // This overload routes links out only on API 21 and up; otherwise it falls through to the
        // default.
        if (externalLinks && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request != null && request.getUrl() != null) {
                Uri uri = request.getUrl();
                String url = uri.toString();
                //skip load policy/uri
                if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
                    return false;
                }
                Context context = view.getContext();
                if (url.startsWith("mailto:")) {
                    sendEmail(context, url);
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    WebDetailActivity.start(context, uri.toString());
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!skipNextOverride) {
            skipNextOverride = true;
            return false;
        }
        if (externalLinks) {
            if (!TextUtils.isEmpty(url)) {
                //skip load policy/uri
                if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
                    return false;
                }
                Context context = view.getContext();
                if (url.startsWith("mailto:")) {
                    sendEmail(context, url);
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    WebDetailActivity.start(context, url);
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void sendEmail(Context context, String uri) {
        // Drops the 7-character "mailto:" prefix, so everything after it, including any query
        // part, becomes the single recipient.
        String address = uri.substring(7, uri.length());
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});

        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            // The chooser opens only when some app handles ACTION_SENDTO with a mailto URI;
            // otherwise a toast says no email app is installed. Nothing happens when the
            // PackageManager is null.
            if (emailIntent.resolveActivity(pm) != null) {
                context.startActivity(Intent.createChooser(emailIntent,
                        "Email via " + FantasyUtils.getAppLabel(context)));
            } else {
                Toast.makeText(context,
                        context.getString(AppResourceIds.string.no_email_app_installed_hint_str),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

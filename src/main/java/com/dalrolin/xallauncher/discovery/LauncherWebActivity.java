/*
 * Shows a URL taken from an intent in a full-screen web view, with a progress bar, a network error
 * view that retries the last page, and two statistics events per requested load. Callers go
 * through startVideo or startVideoWithAnimation, which put the URL and source into intent extras;
 * onCreate and onNewIntent read them back through loadIntentUrl. The two inner clients wrap the
 * web view's own clients and share the activity's fields. The page client switches between the
 * page and the error view and sends the send_request event. The chrome client drives the progress
 * bar and sends request_success, and the two awaiting flags keep these events in order within one
 * load.
 */
package com.dalrolin.xallauncher.discovery;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.widget.NetworkLinkErrorView;
import com.dalrolin.project_xal.launcher.widget.SupaNetworkLinkErrorView;
import com.dalrolin.xallauncher.R;

import app.launcher.AppSettings;
import app.launcher.LinkUtils;
import app.launcher.MessageHelper;
import app.launcher.PluginManager;
import app.launcher.LauncherStatsReporter;
import app.launcher.WebChromeClientWrapper;
import app.launcher.WebViewClientWrapper;
import app.launcher.WebViewPlugin;

import org.ellalor.activity.ActivityWebView;
import org.solrirel.searchbrowser.widget.FasterProgressBar;

/**
 * Activity to show HTML page with a simple webview widget.
 */

public class LauncherWebActivity extends AppCompatActivity {
    private FrameLayout webContainer;
    private ActivityWebView webView;
    private FasterProgressBar progressBar;
    private SupaNetworkLinkErrorView errorView;
    /**
     * URL of the last page load that started; the error view's refresh button reloads it.
     */
    private String currentUrl;
    /**
     * Set when the main page fails and cleared by refresh; while it is set, onPageFinished leaves
     * the error view showing.
     */
    public boolean errorOccurred;
    private String fromSource;
    /**
     * Set when a load is requested from an intent and cleared by the first page start, so only
     * that start sends the send_request event.
     */
    private volatile boolean awaitingRequestStats = false;
    /**
     * Armed by the send_request event and cleared by request_success at 100 percent or by a
     * main-page error, so each load reports success at most once and never after a failure.
     */
    private volatile boolean awaitingSuccessStats = false;
    /**
     * URL of the first page start after a requested load; both events of that load report it.
     */
    private String statsUrl;

    /**
     * Uses the default transition, because zero animation ids skip the custom-animation branch.
     */
    public static void startVideo(Context ctx, String url, String fromSource) {
        startVideoWithAnimation(ctx, url, fromSource, 0, 0);
    }

    public static void startVideoWithAnimation(Context ctx, String url, String fromSource,
                                               int animE, int animX) {
        // A null context or empty URL returns without starting anything; URLs with the apus scheme
        // are dropped the same way.
        if (ctx == null || TextUtils.isEmpty(url)) {
            return;
        }
        if ("apus".equals(Uri.parse(url).getScheme())) {
            return;
        }

        Intent intent = new Intent(ctx, LauncherWebActivity.class);
        // NEW_TASK lets a non-activity context start this activity; CLEAR_TOP removes activities
        // above an existing instance in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_load_url", url);
        intent.putExtra("extra_from_source", fromSource);
        // Custom enter and exit animations are applied only when at least one resource id is
        // positive.
        if (animE > 0 || animX > 0) {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(ctx, animE, animX);
            ctx.startActivity(intent, options.toBundle());
        } else {
            ctx.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_web);
        initViews();
        loadIntentUrl(true);
    }

    /**
     * Reads the URL and source from the current intent, and a missing source becomes unknown. With
     * no URL the activity finishes only right after creation, so a new intent without a URL keeps
     * the current page. Otherwise the request statistic is armed before loading, so the coming
     * page start reports it.
     */
    private void loadIntentUrl(boolean fromCreate) {
        final Intent intent = getIntent();
        final String url = intent.getStringExtra("extra_load_url");
        fromSource = intent.getStringExtra("extra_from_source");
        if (fromSource == null) {
            fromSource = "unknown";
        }
        if (TextUtils.isEmpty(url)) {
            if (fromCreate) {
                finish();
            }
        } else {
            awaitingRequestStats = true;
            awaitingSuccessStats = false;
            webView.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        webView = new ActivityWebView(this);
        // The plugin gets wrapped versions of the web view's own clients, so their behaviour stays
        // in place while the wrappers add status, progress and statistics handling.
        PluginManager.getInstance().addPlugin(WebViewPlugin.class)
                .setWebView(webView)
                .setActivity(this)
                .setWebViewClient(new WebPageStatusClient(webView.getSolrirelWebViewCient()))
                .setWebChromeClient(new WebChromeProgressClient(webView.getSolrirelWebChromeClient()))
                .apply();
        webView.setDownloadListener(downloadListener);
        webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Looked up after the web view is set up; loadIntentUrl runs only after initViews, so the
        // bar and error view exist before any load.
        progressBar = (FasterProgressBar) findViewById(R.id.pb_loading);
        initErrorView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentUrl(false);
    }

    private void initErrorView() {
        errorView = (SupaNetworkLinkErrorView) findViewById(R.id.ll_network_error_layout);

        errorView.setRefreshBtnClickListener(new NetworkLinkErrorView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                // Retry reloads the last started URL and clears errorOccurred so the next
                // onPageFinished can hide the error view; it does not re-arm the statistics, so
                // retries send no events.
                if (!TextUtils.isEmpty(currentUrl)) {
                    errorOccurred = false;
                    webView.loadUrl(currentUrl);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops loading before calling b and detaching the view from its container.
        webView.stopLoading();
        webView.b();
        webContainer.removeView(webView);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; the activity closes only when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved here: the URL goes to LinkUtils.openUrl, and a false result
            // shows the no-browser message.
            if (!LinkUtils.openUrl(LauncherWebActivity.this, url)) {
                MessageHelper.show(LauncherWebActivity.this, R.string.text_no_browser_exist);
            }
        }
    };

    /***
     * 页面加载状态回调
     */
    class WebPageStatusClient extends WebViewClientWrapper {
        WebPageStatusClient(WebViewClient client) {
            super(client);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start records the URL for retry and shows the page in place of the error
            // view.
            currentUrl = url;
            if (errorView != null && webContainer != null) {
                errorView.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }

            super.onPageStarted(view, url, favicon);
            // Only the first start after a requested load reports send_request and then arms the
            // success event; redirects and later navigations in the same activity report nothing.
            if (awaitingRequestStats) {
                statsUrl = url;
                Bundle b = new Bundle();
                b.putString("name_s", "operational_position_webview");
                b.putString("action_s", "send_request");
                b.putString("from_source_s", fromSource);
                b.putString("type_s", String.valueOf(AppSettings.getType(LauncherWebActivity.this)));
                b.putString("url_s", statsUrl);
                LauncherStatsReporter.reportTrackedEvent("CampaignXalStatistic", 67244405, b);
                awaitingSuccessStats = true;
                awaitingRequestStats = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the page and hides the progress bar only when no main-page error was recorded
            // and the activity is not finishing.
            if (!errorOccurred && (!isFinishing()) && (webContainer != null) && (errorView != null)) {
                webContainer.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Only an error for the URL the view currently shows switches to the error view; an
            // error whose failing URL differs leaves the page in place.
            if (view != null && TextUtils.equals(view.getUrl(), failingUrl)) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!isFinishing() && webView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                    errorOccurred = true;
                }

                // 统计
                if (awaitingSuccessStats) {
                    // Dropping the pending success event means a failed load reports only
                    // send_request.
                    awaitingSuccessStats = false;
                }
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class WebChromeProgressClient extends WebChromeClientWrapper {
        WebChromeProgressClient(WebChromeClient client) {
            super(client);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                // The bar mirrors each progress value reported by the web view.
                progressBar.getNormalProgressBar().setProgress(newProgress);
            }

            // Example: after send_request, progress 30, 80 and 100 sends request_success once, at
            // 100; a main-page error before 100 clears the flag and nothing is sent.
            if (awaitingSuccessStats && newProgress == 100) {
                Bundle b = new Bundle();
                b.putString("name_s", "operational_position_webview");
                b.putString("action_s", "request_success");
                b.putString("from_source_s", fromSource);
                b.putString("type_s", String.valueOf(AppSettings.getType(LauncherWebActivity.this)));
                b.putString("url_s", statsUrl);
                LauncherStatsReporter.reportTrackedEvent("CampaignXalStatistic", 67244405, b);
                awaitingSuccessStats = false;
            }
        }
    }
}

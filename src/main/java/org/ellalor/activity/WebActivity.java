/*
 * Shows a browser view as the whole screen and loads the URL given as the "url" intent extra,
 * after registering a web-view plugin bound to this activity and the view's own clients. A back
 * press moves back through the web view's history and leaves the activity only when there is no
 * earlier page or no view.
 */
package org.ellalor.activity;

import android.os.Bundle;

import app.launcher.PluginManager;
import app.launcher.WebViewPlugin;

import org.ellalor.account.core.ui.BaseActivity;

public class WebActivity extends BaseActivity {

    EllalorBrowserView browserView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before loadPageFromIntent runs, because that method reads its web
        // view.
        browserView = new EllalorBrowserView(this);
        setContentView(browserView);
        loadPageFromIntent();
    }

    /**
     * Load page from the intent in which WebActivity start.
     */
    private void loadPageFromIntent() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");

            // The plugin is set up with the view's chrome and page clients before loadUrl, so they
            // are in place when the first page loads.
            PluginManager.getInstance().addPlugin(WebViewPlugin.class).setWebView(browserView.getWebView())
                    .setWebChromeClient(browserView.getWebView().getSolrirelWebChromeClient())
                    .setWebViewClient(browserView.getWebView().getSolrirelWebViewCient()).setActivity(this).apply();
            // If the extra is absent, url is null and is passed on as is.
            browserView.getWebView().loadUrl(url);
            // The listener is read from a static field on EllalorWeb once per load, so one set
            // after this point is not attached.
            if(EllalorWeb.jsCallGameListener != null){
                browserView.getWebView().setJsCallGameListener(EllalorWeb.jsCallGameListener);
            }
        }

    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (browserView == null || browserView.getWebView() == null) {
            super.onBackPressed();
        } else if (browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

}

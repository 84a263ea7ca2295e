/*
 * start puts the page URL into an intent extra and launches through LaunchIntentHelper. onCreate
 * reads the URL back and loads it into a WebView that fills the screen.
 */
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.launcher.LaunchIntentHelper;

/**
 * Shows a policy or terms page in a WebView.
 */
public class WebDetailActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        LaunchIntentHelper.start(context, new Intent(context, WebDetailActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Started without the extra, the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}

/*
 * Builds a frame holding one ActivityWebView that fills it on both axes. getWebView hands out that
 * same instance so callers can load pages into it and configure it.
 */
package org.ellalor.activity;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The plugin page's content view: an ActivityWebView filling it.
 */
public class EllalorBrowserView extends FrameLayout {
    private final ActivityWebView webView;

    public EllalorBrowserView(Context context) {
        super(context);
        webView = new ActivityWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ActivityWebView getWebView() {
        return webView;
    }
}

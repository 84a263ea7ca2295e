/*
 * Receives calls from the player page's script on the web view's JavaScript thread. Each call is
 * reposted to the view's thread and fanned out there to every registered listener. Values are
 * passed on unchanged.
 */
package app.launcher;

import android.webkit.JavascriptInterface;

/**
 * What the YouTube player page reports (ready, state, duration, time, error); each report goes to
 * every listener of the player on the main thread.
 */
public class YouTubeJsBridge {
    private final YouTubeWebView webView;

    public YouTubeJsBridge(YouTubeWebView webView) {
        this.webView = webView;
    }

    /**
     * Posting moves the listener calls off the JavaScript thread. The listener map is read when
     * the runnable runs, so the call reaches the listeners registered at that moment.
     */
    private void each(final Call call) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                for (YouTubeWebView.YouTubeListener listener : webView.getListeners().values()) {
                    call.on(listener);
                }
            }
        });
    }

    private interface Call {
        void on(YouTubeWebView.YouTubeListener listener);
    }

    /** The page is loaded: the player can take videos. */
    @JavascriptInterface
    public void onReady() {
        each(new Call() {
            @Override
            public void on(YouTubeWebView.YouTubeListener listener) {
                // Readiness is also reported as onFinish, right after onReady, to each listener.
                listener.onReady();
                listener.onFinish();
            }
        });
    }

    @JavascriptInterface
    public void onStateChange(final int state) {
        each(new Call() {
            @Override
            public void on(YouTubeWebView.YouTubeListener listener) {
                // The state number is passed through as the page sent it.
                listener.onStateChanged(state);
            }
        });
    }

    @JavascriptInterface
    public void onDuration(final float seconds) {
        each(new Call() {
            @Override
            public void on(YouTubeWebView.YouTubeListener listener) {
                listener.onDurationChanged(seconds);
            }
        });
    }

    @JavascriptInterface
    public void onCurrentSeconds(final float seconds) {
        each(new Call() {
            @Override
            public void on(YouTubeWebView.YouTubeListener listener) {
                listener.onSecondChanged(seconds);
                // One time update feeds both onSecondChanged and onProgress with the same seconds.
                listener.onProgress(seconds);
            }
        });
    }

    @JavascriptInterface
    public void onError(final String error) {
        each(new Call() {
            @Override
            public void on(YouTubeWebView.YouTubeListener listener) {
                // The error text is passed through as the page sent it.
                listener.onError(error);
            }
        });
    }
}

/*
 * Receives playback events from page JavaScript and hands each one to a FaceBookWebView.Listener
 * on the main thread. Android calls JavascriptInterface methods on a background thread, so every
 * method posts to a main-looper handler before it touches the listener, which updates views. Each
 * event goes to a fixed listener method: buffering start to onPlay, buffering end to onPause,
 * playing start to onEnded, playing finish to onBuffering, and pause to onStop.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.velsania.incubator.cards.widget.player.facebook.FaceBookWebView;

public class FaceBookJsBridge {
    private FaceBookWebView.Listener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public FaceBookJsBridge(FaceBookWebView.Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onStartBuffering(String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlay();
            }
        });
    }

    @JavascriptInterface
    public void onFinishBuffering(String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPause();
            }
        });
    }

    @JavascriptInterface
    public void onStartPlaying(String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnded();
            }
        });
    }

    @JavascriptInterface
    public void onReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady2();
            }
        });
    }

    @JavascriptInterface
    public void onFinishPlaying(String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBuffering();
            }
        });
    }

    @JavascriptInterface
    public void onPaused(String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStop();
            }
        });
    }

    /**
     * The parameter is final so the posted Runnable can capture it; the error text reaches the
     * listener unchanged.
     */
    @JavascriptInterface
    public void onError(final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(value);
            }
        });
    }

    /**
     * The position is passed to onProgress unchanged, in the units the page script sends.
     */
    @JavascriptInterface
    public void setCurrentPosition(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(value);
            }
        });
    }
}

/*
 * Plays a Facebook video in a WebView by loading a bundled HTML page and then driving it with
 * JavaScript calls. loadVideo keeps the listener and hands over to loadHtml, which applies desktop
 * browser settings, exposes a bridge wrapping that listener and queues the page load. buildHtml
 * fills the page's id placeholders with values passed through encodeForPage. seekTo, play2, pause2
 * and unmute2 each queue one script call on the inherited handler, acting on whatever page was
 * loaded last.
 */
package com.velsania.incubator.cards.widget.player.facebook;

import android.content.Context;
import android.util.AttributeSet;

import com.velsania.incubator.cards.widget.player.BaseWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.launcher.FaceBookJsBridge;
import app.launcher.FeedResourceIds;

public class FaceBookWebView extends BaseWebView {
    private String facebookUrl = "https://www.facebook.com/v2.5/plugins/video.php?" +
            "allowfullscreen=false&" +
            "app_id=YOUR_PLUGIN_APP_ID&" +
            "autoplay=true&" +
            "channel=http%3A%2F%2Fstaticxx.facebook.com%2Fconnect%2Fxd_arbiter%2Fr%2FlY4eZXm_YWu.js%3Fversion%3D42%23cb%3Df18d626fd4be85c%26domain%3Dfacebook.com%26origin%3Dhttp%253A%252F%252Ffacebook.com%252Ff2c80ccadfd58%26relation%3Dparent.parent&" +
            "container_width=980&" +
            "controls=false&" +
            "href=https%3A%2F%2Fwww.facebook.com%2Ffacebook%2Fvideos%2F10153231379946729%2F&" +
            "locale=en_US&" +
            "sdk=joey&" +
            "show_captions=false&" +
            "show_text=false";
    private Listener listener;

    public FaceBookWebView(Context context) {
        super(context);
    }

    public FaceBookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadVideo(final String appId, final String videoId, final Listener listener) {
        // A null listener keeps the one set by an earlier call, so the bridge built in loadHtml
        // still reports to it.
        if (listener != null) {
            this.listener = listener;
        }
        loadHtml(appId, videoId);
    }

    public void loadHtml(final String appId, final String videoId) {
        getSettings().setBlockNetworkImage(true);
        getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36 Edge/12.0");
        // Each load builds a fresh bridge around the current listener, so page events reach
        // whichever listener was set last.
        FaceBookJsBridge jsBridge = new FaceBookJsBridge(listener);
        addJavascriptInterface(jsBridge, "FacebookInterface");
        // The load is posted to the inherited handler rather than run inline, and the base URL
        // gives the page a Facebook origin for its relative URLs and scripts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadDataWithBaseURL("http://facebook.com", buildHtml(appId, videoId), "text/html", "utf-8", null);
            }
        });
    }

    // Reads the bundled player page and fills in the app and video ids.
    private String buildHtml(String appId, String videoId) {

        try {
            InputStream inputstream = getResources().openRawResource(FeedResourceIds.raw.video_facebook);
            if (inputstream != null) {
                InputStreamReader inputreader = new InputStreamReader(inputstream, "utf-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                StringBuilder builder = new StringBuilder("");
                // readLine strips line ends, so a newline is added back to keep the page's script
                // lines separate.
                while ((line = buffreader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                inputstream.close();

                String source = builder.toString();
                // A null id comes back null from encodeForPage, which makes replace throw; the
                // catch then turns that into an empty page.
                return source.replace("{app_id}", encodeForPage(appId)).replace("{video_id}", encodeForPage(videoId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null stream or a read failure also ends here, so the caller loads an empty string as
        // the page.
        return "";
    }

    // Percent-encodes characters that would end a quoted value, a tag or a script line in the page.
    private static String encodeForPage(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Space, control characters and DEL fall in this test too; for example '<' (0x3C)
            // becomes %3C and '"' becomes %22.
            if (c <= 0x20 || c == 0x7F || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`') {
                out.append(String.format("%%%02X", (int) c));
            } else if (c == '\u2028') {
                out.append("%E2%80%A8");
            } else if (c == '\u2029') {
                out.append("%E2%80%A9");
            } else {
                // All other characters, including non-ASCII ones, pass through unchanged.
                out.append(c);
            }
        }
        return out.toString();
    }

    public void seekTo(final double seconds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The double prints with a decimal point, so a progress of 12 from the layout
                // becomes the call seek(12.0).
                loadUrl("javascript:seek(" + seconds + ")");
            }
        });
    }

    public void play2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:play()");
            }
        });
    }

    public void unmute2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:unmute()");
            }
        });
    }

    public void pause2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:pause()");
            }
        });
    }

    /**
     * FaceBookFrameLayout passes its FaceBookControls as the implementation of these callbacks.
     */
    public interface Listener {
        void onReady2();

        void onPlay();

        void onPause();

        void onEnded();

        void onError(String error);

        void onStop();

        void onBuffering();

        void onProgress(int not);
    }
}

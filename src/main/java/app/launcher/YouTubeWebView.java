/*
 * Hosts a YouTube player page in a WebView and keeps listeners in a map keyed by tag. setup may
 * register a default listener, exposes a YouTubeJsBridge under bridgeName, installs chrome and
 * page clients, and loads the page text from a raw resource. Playback commands are posted to
 * handler and run as javascript: URLs that call functions defined by the page.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsania.incubator.cards.widget.player.BaseWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YouTubeWebView extends BaseWebView {

    public interface YouTubeListener {
        void onSecondChanged(double second);
        void onProgress(float progress);
        void onStateChanged(int state);
        void onError(String message);
        void onDurationChanged(float duration);
        void onLoadProgress(int progress);
        void onVideoIdChanged(String videoId);
        void onTitleChanged(String title);
        void onQualityChanged(String quality);
        void onReady();
        void onFinish();
    }

    /**
     * The same name is used to add and to remove the JavaScript interface, and page scripts reach
     * the bridge under it.
     */
    private String bridgeName = "YouTubeBridge";
    private YouTubeJsBridge jsBridge;
    // listeners keyed by tag
    private Map<String, YouTubeListener> listeners = new ConcurrentHashMap<>();

    public YouTubeWebView(Context context) {
        super(context);
    }


    public void setup(YouTubeListener listener) {
        if(listener != null) {
            // register default listener under listenerKey
            listeners.put(VideoPlayerManager.listenerKey, listener);
        }
        jsBridge = new YouTubeJsBridge(this);

        final WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("gb2312");

        // An added interface applies only to pages loaded afterwards, so this call must come
        // before loadDataWithBaseURL.
        addJavascriptInterface(jsBridge, bridgeName);

        setWebChromeClient(new WebChromeClient(){

            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap loadVideo;
                try {
                    loadVideo = super.getDefaultVideoPoster();
                } catch (Exception e) {
                    loadVideo = null;
                }
                // A 1x1 bitmap replaces a poster that is null or whose lookup threw, so a non-null
                // poster is always returned.
                return loadVideo == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) :  loadVideo;
            }
        });
        setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Local HTML is loaded with the site's https origin as its base URL; if reading the
        // resource fails, an empty page is loaded.
        loadDataWithBaseURL("https://www.youtube.com", readRawString(R.raw.video_youtube), "text/html", "utf-8", null);
    }

    @JavascriptInterface
    public void loadVideo(final String videoId, final float second) {
        // Methods called from page scripts run on a WebView background thread, so each command is
        // posted to handler instead of calling loadUrl directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The id is escaped for the single-quoted literal and the float is appended, so
                // ab'c and 12.5 give loadVideo('ab\'c', 12.5); a null id becomes the text null.
                loadUrl("javascript:loadVideo('" + escapeJsString(videoId) + "', " + second + ")");
            }
        });
    }

    @JavascriptInterface
    protected void cueVideo(final String videoId, final float second) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:cueVideo('" + escapeJsString(videoId) + "', " + second + ")");
            }
        });
    }

    @JavascriptInterface
    public void play() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:playVideo()");
            }
        });
    }

    @JavascriptInterface
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:stopVideo()");
            }
        });
    }

    @JavascriptInterface
    public void pause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:pauseVideo()");
            }
        });
    }

    @JavascriptInterface
    public void seekTo(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // value is inserted unquoted, so 90 gives seekTo(90).
                loadUrl("javascript:seekTo(" + value + ")");
            }
        });
    }

    /**
     * The live map is returned, so entries put through it, as replay does, take effect directly.
     */
    public Map<String, YouTubeListener> getListeners() {
        return listeners;
    }

    public void addListener(String tag, YouTubeListener listener) {
        // An empty or null tag is ignored, and a null listener throws because ConcurrentHashMap
        // rejects null values.
        if(!TextUtils.isEmpty(tag)) listeners.put(tag, listener);
    }

    public void removeListener(String tag) {
        if(!TextUtils.isEmpty(tag)) listeners.remove(tag);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The interface is removed only if setup created a bridge.
        if(jsBridge != null){
            removeJavascriptInterface(bridgeName);
        }
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that those added before quotes are not doubled again;
        // for example, a\'b becomes a\\\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    protected String readRawString(final int resId) {
        try {
            InputStream inputStream = getResources().openRawResource(resId);
            InputStreamReader inputreader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            StringBuilder text = new StringBuilder("");
            // Each line is rejoined with a trailing newline, so the text ends with one; any
            // failure returns an empty string.
            while (( line = buffreader.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            inputStream.close();
            return text.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

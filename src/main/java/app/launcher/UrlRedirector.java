/*
 * Loads url rewrite rules from a raw-deflated asset when the object is built. On request it sends
 * a WebView to the target of a rule whose key occurs in the WebView's current url. The rules live
 * in one HashMap keyed by url part, and a missing or unreadable asset leaves it empty, so nothing
 * is redirected.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class UrlRedirector {

    private HashMap<String, String> rules = new HashMap<>();
    private Context context;
    private String baseUrl = "";

    public UrlRedirector(Context context) {
        this.context = context.getApplicationContext();
        loadRules(context);
    }

    // Reads the deflated rule file; each line is "<url part>######<target url>".
    private void loadRules(Context context) {
        InputStream inputStream = null;
        Inflater inflater = null;
        try {
            // Inflater(true) reads raw deflate data that has no zlib header or checksum.
            inputStream = new InflaterInputStream(AssetUtils.openAsset(context, "s_w_j_n.dat"), inflater = new Inflater(true));
        } catch (Exception e) {
        }

        if (inputStream != null) {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // A line a######b gives key a and value b. Extra parts are ignored, lines
                    // without the separator are skipped, and a repeated key keeps its last value.
                    String[] arr = line.trim().split("######");
                    if (arr.length >= 2) {
                        rules.put(arr[0], arr[1]);
                    }
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(inputStreamReader);
                // Closing the stream does not end an Inflater that was handed to it, so its native
                // memory is released here.
                if (inflater != null) {
                    inflater.end();
                }
            }
        }
    }

    public final void applyRedirect(WebView webView) {
        if (webView == null) {
            return;
        }
        String url = UrlNormalizer.normalize(webView.getUrl());
        String newUrl = null;
        if (rules != null && !TextUtils.isEmpty(url)) {
            // When several keys match, the last one visited wins, and the order in which a HashMap
            // is visited is not defined.
            for (Map.Entry<String, String> entry : rules.entrySet()) {
                if (url.contains(entry.getKey())) {
                    newUrl = entry.getValue();
                }
            }
            if (!TextUtils.isEmpty(newUrl)) {
                webView.loadUrl(newUrl);
            }
        }
    }
}

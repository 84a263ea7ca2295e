/*
 * Loads a map from lower-cased keys, such as an engine name or an engine name plus a country code,
 * to suggestion URL templates, once per process through the singleton. loadConfig reads
 * comma-separated lines from the first source that yields any entry, trying the files directory,
 * then the SD card, then assets. When all three give nothing, it adds one built-in entry under the
 * key default. getSuggestion then looks keys up in that map.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SuggestUrlConfig {
    private static SuggestUrlConfig instance;
    private Context context;
    private HashMap<String, String> urlMap;
    private static final boolean DEBUG = DebugFlags.enabled;

    /**
     * The check outside the lock keeps later calls cheap; only the first caller's context is kept.
     */
    public static SuggestUrlConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SuggestUrlConfig.class) {
                if (instance == null) {
                    instance = new SuggestUrlConfig(context);
                }
            }
        }
        return instance;
    }


    private SuggestUrlConfig(Context context) {
        this.context = context.getApplicationContext();
        loadConfig();
    }

    private void loadConfig() {

        // Clearing an existing map makes a repeated load replace the entries instead of merging
        // with them.
        if (urlMap == null) {
            urlMap = new HashMap<String, String>();
        } else {
            urlMap.clear();

        }
        InputStream in = null;
        InputStream sdIs = null;
        InputStream assetsIn = null;

        try {

            in = DbStreams.openFromFiles(context, "s_s.db");
            if (in != null) {
                loadFromStream(in);
            }
            if (DEBUG) {
                Log.d("SuggestionProp", "loadConfig: files配置文件读取完毕，map.size = " + urlMap.size());
            }
            // A later source is read only when the earlier ones produced no entries, so a file
            // that exists but holds no valid lines falls through to the next source.
            if (urlMap.size() < 1) {
                sdIs = DbStreams.openFromSdCard(context, "s_s.db");
                if (sdIs != null) {
                    loadFromStream(sdIs);
                }
            }

            if (DEBUG) {
                Log.d("SuggestionProp", "loadConfig: SD配置文件读取完毕，map.size = " + urlMap.size());
            }
            if (urlMap.size() < 1) {
                assetsIn = DbStreams.openFromAssets(context, "s_s.db");
                if (assetsIn != null) {
                    loadFromStream(assetsIn);
                }
            }
            if (DEBUG) {
                Log.d("SuggestionProp", "loadConfig: assets配置文件读取完毕，map.size = " + urlMap.size());
            }
            if(DEBUG) {
                Log.d("SuggestionProp","mSuggestUrlMap.size = "+urlMap.size());
            }
            // The built-in entry is added only when every source came up empty; once any source
            // has loaded entries, a default key may be absent.
            if(urlMap.size() == 0) {
                if(DEBUG) {
                    Log.d("SuggestionProp","loadConfig: 添加   代码中  静态搜索建议url");
                }
                urlMap.put("default","http://www.google.com/complete/search?output=firefox&hl=en&q=%s");

            }


        } catch (Exception e) {

            // A failure while opening a source lands here and skips the later sources and the
            // built-in entry; entries already loaded stay in the map.
            e.printStackTrace();
            if (DEBUG) {
                Log.d("SuggestionProp", "e = " + e.toString());
            }

        } finally {
            // All three streams are closed, whether or not they were opened or read.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(sdIs);
            IoUtils.closeQuietly(assetsIn);

        }


    }

    private void loadFromStream(InputStream in) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(in, "UTF-8");
            br = new BufferedReader(isr);

            String line = null;

            while ((line = br.readLine()) != null) {
                if (DEBUG) {
                    Log.d("SuggestionProp", "loadConfig:  line = " + line);
                }
                // Each line is trimmed and split on commas, so 'Engine_xx,template' stores the
                // template under engine_xx. Lines without a comma are skipped, text after a second
                // comma is dropped, and a repeated key keeps its last value.
                String[] split = line.trim().split(",");
                if (split.length >= 2) {

                    String key = split[0].toLowerCase().trim();
                    String value = split[1];
                    urlMap.put(key, value);

                }

            }

        } catch (IOException e) {

            if (DEBUG) {
                Log.d("SuggestionProp", "buildMapWithInputStream: e = " + e);
            }
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(br);

        }


    }

    public String getSuggestion(String key) {
        if (DEBUG) {
            Log.d("SuggestionProp", "getSuggestionValue: key = " + key.trim());
            if(urlMap != null) {
                Log.d("SuggestionProp", "getSuggestionValue: mSuggestUrlMap.size  " + urlMap.size());
            }
        }
        // key must not be null, because trim is called on it. Lookups are not lower-cased, so a
        // key must match the lower-cased form in which it was stored.
        if (TextUtils.isEmpty(key.trim())) {
            return null;
        }
        if(urlMap != null && urlMap.size()>0) {
            return urlMap.get(key.trim());
        }else {
            return null;
        }
    }

}

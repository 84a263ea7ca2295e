/*
 * Picks the suggestion URL template for a search engine from SuggestUrlConfig. The engine name is
 * first reduced to a canonical name from a fixed list. That name is then looked up with the
 * lower-cased carrier country code, then on its own, and finally the default key is tried.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class SuggestUrlResolver {

    private SuggestUrlConfig config;
    private Context context;
    private static final boolean DEBUG = DebugFlags.enabled;

    /**
     * Order matters, because resolveEngine returns the first entry found as a substring of the
     * lower-cased input.
     */
    private static final String[] ENGINE_NAMES = {
            "baidu", // 百度
            "sogou", //搜狗
            "google", //谷歌
            "bing", // 必应
            "ask", // ASK
            "aol", //AOL
            "duckduckgo", //DUCKDUCKGO
            "yahoo", //雅虎
            "yandex", //YANDEX搜索引擎
            "naver", // Naver搜索引擎
            "daum" //韩国
    };

    public SuggestUrlResolver(Context context) {
        this.context = context.getApplicationContext();
        config = SuggestUrlConfig.getInstance(this.context);

    }

    /**
     * 得到联想建议地址
     * @param searchEngine 搜索引擎名称
     * @return 联想建议地址，searchEngine为空时返回null
     */
    public String getSuggestUrl(String searchEngine) {
        if (TextUtils.isEmpty(searchEngine)) {
            return null;
        }
        String suggestUrl = null;
        String lowerName = searchEngine.toLowerCase();
        String name = resolveEngine(lowerName);
        // When LocaleUtils gives no country code, the country-specific lookup is skipped.
        String mccCountryCode = LocaleUtils.getMccCountryCode();
        if (!TextUtils.isEmpty(mccCountryCode)) {
            mccCountryCode = mccCountryCode.toLowerCase();
        }
        if (DEBUG) {
            Log.d("SuggestUrlManager", "getSuggestUrl: mccCountryCode = " + mccCountryCode);
        }
        if (!TextUtils.isEmpty(mccCountryCode)) {
            suggestUrl = getUrlForCountry(name, mccCountryCode);
            if (TextUtils.isEmpty(suggestUrl)) {
                suggestUrl = getUrlForEngine(name);
            }
        } else {

            suggestUrl = getUrlForEngine(name);
        }

        // Can still return null when the config has no default entry.
        if (TextUtils.isEmpty(suggestUrl)) {
            suggestUrl = getDefaultUrl();
        }
        if (DEBUG) {
            Log.d("SuggestUrlManager", "engineName = " + searchEngine + "   resetEngineName = " + name + "  mccCountryCode = " + mccCountryCode + " suggestUrl = " + suggestUrl);
        }

        return suggestUrl;
    }

    private String getDefaultUrl() {
        return config.getSuggestion("default");
    }

    private String getUrlForCountry(String name, String mccCountryCode) {
        // Both parts are already lower-case, which matches how SuggestUrlConfig stores its keys; a
        // canonical name plus 'us', for example, gives '<name>_us'.
        String key = name + "_" + mccCountryCode;
        String url = config.getSuggestion(key);

        return url;
    }

    private String getUrlForEngine(String name) {
        return config.getSuggestion(name);
    }


    private String resolveEngine(String lowerEngine) {
        for (int i = 0; i < ENGINE_NAMES.length; i++) {
            String name = ENGINE_NAMES[i];
            // Because matching is by substring, any input that contains a listed name, even with
            // extra words around it, maps to that name; an input that matches none falls back to
            // the fixed default name.
            if (lowerEngine.contains(name)) {
                return name;
            }
        }
        return "google";
    }
}

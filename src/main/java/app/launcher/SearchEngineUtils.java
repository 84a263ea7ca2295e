/*
 * Resolves which search engine to use by listing engines from SearchHelper, matching them against
 * the key saved through SearchUtils, and saving a new choice.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchEngineUtils {
    public static List<SEInfo> getEngines(Context context, String query) {
        return SearchHelper.getInstance(context).getSearchEngines(query);
    }

    public static String getEngineName(Context context, String query) {
        SEInfo engine = getCurrentEngine(context, query);
        // Falls back to the literal "ter_default" when no engine is found.
        return engine != null ? engine.name : "ter_default";
    }

    // Returns the saved engine if present, otherwise the first available one.
    public static SEInfo getCurrentEngine(Context context, String query) {
        String key = SearchUtils.getEngineKeyOrDefault(context);
        List<SEInfo> engines = SearchHelper.getInstance(context).getSearchEngines(query);
        if (!TextUtils.isEmpty(key) && engines != null) {
            for (SEInfo info : engines) {
                // Case-insensitive, so a saved key "web" matches an engine keyed "WEB".
                if (key.equalsIgnoreCase(info.key)) {
                    return info;
                }
            }
        }
        // Null when the list is null or empty.
        return engines != null && !engines.isEmpty() ? engines.get(0) : null;
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveEngine(Context context, SEInfo info) {
        // A null engine or an empty key is ignored, leaving the saved key unchanged.
        if (info != null && !TextUtils.isEmpty(info.key)) {
            SearchUtils.setEngineKey(context, info.key);
        }
    }
}

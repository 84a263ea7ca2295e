/*
 * Reads the saved search engine key from the cross_process_sp preferences and falls back to
 * ter_default when the key is missing or empty.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class SearchEngineHelper {
    public static final String getSearchEngineKey(final Context context) {
        final String key = PreferenceUtils.getString(
                context.getApplicationContext(),
                "cross_process_sp",
                "key_search_engine_key_new",
                "");
        if (TextUtils.isEmpty(key)) {
            return "ter_default";
        }
        return key;
    }
}

/*
 * Turns raw suggestion strings from SearchSuggestionManager into SuggestionItem lists for a
 * SuggestionResultListener. fetch stores the listener in a field and passes one shared internal
 * callback to the manager, and that callback wraps each string in an item.
 */
package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索建议结果的加载
 */
public class SuggestionLoader {

    private SuggestionResultListener listener;

    public SuggestionLoader(Context context) {
        init();
    }

    private final void init() {
    }

    /*
     * 从远程服务器获取关键字建议
     */
    public final void fetch(Context context, String key, String searchEngine, SuggestionResultListener listener) {
        // Only the latest listener is held, so the results of an earlier fetch reach whichever
        // listener the latest call stored.
        this.listener = listener;
        SearchSuggestionManager.getInstance(context).getSuggestions(key, searchEngine, fetchCallback);
    }

    private RawSuggestionListener fetchCallback = new RawSuggestionListener() {
        @Override
        public void onSuggestions(String key, List<String> suggestions) {
            // A null or empty list is reported as null; this code runs on whatever thread the
            // manager calls back on.
            if (suggestions != null && suggestions.size() != 0) {
                if (listener != null) {
                    List<SuggestionItem> result = toResults(key, suggestions);
                    listener.onResults(key, result);
                }
            } else {
                if (listener != null) {
                    listener.onResults(key, null);
                }
            }

        }
    };

    private final List<SuggestionItem> toResults(String key, List<String> suggestions) {
        List<SuggestionItem> items = new ArrayList<SuggestionItem>();
        for (String s : suggestions) {
            SuggestionItem item = new SuggestionItem(s);
            items.add(item);
        }
        return items;
    }
}

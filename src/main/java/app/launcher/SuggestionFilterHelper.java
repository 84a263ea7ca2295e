package app.launcher;

import android.content.Context;

/**
 * Forwards keyword searches to a MediaSearchFilter built once with the given listener, calling its
 * cancel before each new filter call.
 */
public class SuggestionFilterHelper {
    private MediaSearchFilter filter;

    public SuggestionFilterHelper(Context context, MediaResultListener resultListener) {
        this.filter = new MediaSearchFilter(context, resultListener);
    }

    public void search(String keyword) {
        this.filter.cancel();
        this.filter.filter(keyword);
    }
}

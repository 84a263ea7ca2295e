/*
 * Forwards keyword searches to a VideoSearchFilter built once with the given listener, calling its
 * cancel before each new filter call.
 */
package app.launcher;

import android.content.Context;

public class AltSuggestionFilterHelper {
    private VideoSearchFilter filter;

    public AltSuggestionFilterHelper(Context context, SearchResultsListener resultListener) {
        this.filter = new VideoSearchFilter(context, resultListener);
    }

    public void search(String keyword) {
        this.filter.cancel();
        this.filter.filter(keyword);
    }
}

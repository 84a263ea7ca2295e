package app.launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the rows whose title holds the typed text, ignoring case, and hands them to the listener.
 */
public class AppSearcher<T> {
    private final List<T> apps;
    private String lastKeyword;

    public AppSearcher(List<T> apps) {
        this.apps = apps == null ? new ArrayList<T>() : apps;
    }

    public void search(String keyword, SearchResultListener listener) {
        lastKeyword = keyword;
        String needle = keyword.toLowerCase(Locale.getDefault());
        ArrayList<ExpandableChild> found = new ArrayList<>();
        for (T app : apps) {
            if (app instanceof DisplayItem && app instanceof ExpandableChild) {
                CharSequence title = ((DisplayItem) app).getTitle();
                if (title != null && title.toString().toLowerCase(Locale.getDefault()).contains(needle)) {
                    found.add((ExpandableChild) app);
                }
            }
        }
        if (listener != null) {
            listener.onSearchResult(keyword, found);
        }
    }

    /** Forgets the last search; with clear also nothing else is kept. */
    public void reset(boolean clear) {
        lastKeyword = null;
    }
}

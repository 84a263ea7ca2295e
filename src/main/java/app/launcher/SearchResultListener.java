package app.launcher;

import java.util.ArrayList;

/**
 * Gets the rows found for a keyword.
 */
public interface SearchResultListener {
    void onSearchResult(String keyword, ArrayList<ExpandableChild> children);
}

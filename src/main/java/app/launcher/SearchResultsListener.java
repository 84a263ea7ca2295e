/*
 * Callback receiving the media items matched for a search keyword.
 */
package app.launcher;

import java.util.List;

public interface SearchResultsListener {
    void onResultsReady(CharSequence keyword, List<MediaItem> results);
}

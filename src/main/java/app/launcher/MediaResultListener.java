/*
 * Callback delivering the media items found for a search keyword.
 */
package app.launcher;

import java.util.List;

public interface MediaResultListener {
    void onResultsReady(CharSequence keyword, List<MediaItem> results);
}

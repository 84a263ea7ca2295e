package app.launcher;

/**
 * Receives whether a URL is among the bookmarks.
 */
public interface BookmarkJudgeCallback {
    void onJudged(String url, boolean bookmark);
}

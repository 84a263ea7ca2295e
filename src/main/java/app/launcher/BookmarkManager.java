package app.launcher;

import android.graphics.Bitmap;

/**
 * The browser's bookmark store as the browser screen uses it.
 */
public interface BookmarkManager {

    void updateBookmarkTitle(String title, String url);

    void updateBookmarkIcon(String url, String touchIconUrl, Bitmap icon);

    void judgeUrlInBookmark(String url, BookmarkJudgeCallback callback);

    void addBookmark(String title, String url);
}

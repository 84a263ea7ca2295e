/*
 * Implements BookmarkManager by forwarding each bookmark operation (title and icon updates, the
 * membership check, add and delete) to the DownloadTaskManager instance got from the stored
 * context. No bookmark state is kept here, and every call looks that instance up again.
 */
package org.solrirel.searchbrowsermenu;

import android.content.Context;
import android.graphics.Bitmap;

import app.launcher.BookmarkManager;
import app.launcher.DownloadTaskManager;
import app.launcher.BookmarkJudgeCallback;

public class DataManager implements BookmarkManager {
    private Context appContext = null;

    public DataManager(Context context) {
        // Keeps the application context rather than the one passed in, so holding it for this
        // object's lifetime does not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public void updateBookmarkTitle(String url, String title) {
        DownloadTaskManager.getInstance(appContext).updateTitle(url, title);
    }

    @Override
    public void updateBookmarkIcon(String url, String iconUrl, Bitmap iconBitmap) {
        DownloadTaskManager.getInstance(appContext).updateIcon(url, iconUrl, iconBitmap);
    }

    @Override
    public void judgeUrlInBookmark(String url, BookmarkJudgeCallback uiCallback) {
        DownloadTaskManager.getInstance(appContext).checkUrlInBookmark(url, uiCallback);
    }

    public void deleteBookmark(String url) {
        DownloadTaskManager.getInstance(appContext).delete(url);
    }

    @Override
    public void addBookmark(String url, String title) {
        DownloadTaskManager.getInstance(appContext).addBookmark(url, title);
    }
}

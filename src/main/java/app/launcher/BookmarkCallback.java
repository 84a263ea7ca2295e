package app.launcher;

import java.util.ArrayList;

/**
 * The answer to a consent request. isFirstOpen is true when the user was asked this time, false
 * when an earlier answer stood.
 */
public abstract class BookmarkCallback {

    protected abstract void onAgree(boolean isFirstOpen, ArrayList<BookmarkItem> allData);

    protected abstract void onReject(boolean isFirstOpen, ArrayList<BookmarkItem> allData);
}

/*
 * Callback interface that receives a loaded list of BookmarkInfo objects in a single call.
 */
package app.launcher;

import java.util.ArrayList;

public interface BookmarkListener {

    public void onBookmarksLoaded(ArrayList<BookmarkInfo> list);
}

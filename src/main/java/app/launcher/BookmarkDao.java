/*
 * Reads and writes bookmark rows through the content URI from SearchBookmarkProvider, and every
 * lookup, update and delete is keyed on the url column. Each method is static and takes a Context.
 * Each one catches its exceptions, so a failure shows up only as an empty list, a false result or
 * no change. getBookmarks builds BookmarkInfo objects from the cursor that queryBookmarks returns.
 * addBookmark checks for an existing url before it inserts, and the update methods change every
 * row whose url matches.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.solrirel.searchbrowsermenu.provider.SearchBookmarkProvider;

public class BookmarkDao {

    /**
     * Projection for queryBookmarks. The names match columns of the bookmarks table that
     * BookmarkDbHelper creates, but getBookmarks reads only title, url and favicon.
     */
    private static final String[] BOOKMARK_COLUMNS = new String[]{"_id",
            "title",
            "url",
            "parent",
            "created",
            "date",
            "folder",
            "favicon",
            "touchicon_url"
    };

    /**
     * Returns bookmarks newest first by date. The list is empty when the cursor is null or has no
     * rows. If a call throws partway through, the rows already added are still returned.
     */
    public static ArrayList<BookmarkInfo> getBookmarks(Context context) {
        Cursor cursor = null;
        ArrayList<BookmarkInfo> list = new ArrayList<BookmarkInfo>();
        try {
            cursor = queryBookmarks(context);
            if (cursor != null && cursor.getCount() > 0) {
                int titleIndex = cursor.getColumnIndex("title");
                int urlIndex = cursor.getColumnIndex("url");
                int faviconIndex = cursor
                        .getColumnIndex("favicon");
                // Sized to the row count, since the loop adds one BookmarkInfo per row.
                list = new ArrayList<BookmarkInfo>(cursor.getCount());
                while (cursor.moveToNext()) {
                    BookmarkInfo info = new BookmarkInfo();
                    info.title = cursor.getString(titleIndex);
                    info.url = cursor.getString(urlIndex);
                    info.favicon = cursor.getBlob(faviconIndex);
                    list.add(info);
                }

            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed on both the normal path and the exception path. A failure while
            // closing is ignored, so the list is still returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it. ContentResolver.query can return
     * null, and callers check for that.
     */
    public static Cursor queryBookmarks(Context context) {
        return context.getContentResolver().query(SearchBookmarkProvider.getContentUri(context), BOOKMARK_COLUMNS,
                null, null, "date DESC");
    }

    public static boolean isBookmarked(Context context, String url) {
        boolean isBookmarked = false;
        // A null or empty url returns false without running a query.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Cursor db = null;
        try {
            db = context.getContentResolver().query(
                    SearchBookmarkProvider.getContentUri(context),
                    new String[] {"_id" },
                    "url = ?",
                    new String[] { url }, null);
            // Any matching row counts, so a url stored more than once still gives true.
            if (db != null && db.getCount() > 0) {
                isBookmarked = true;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }
        return isBookmarked;
    }

    /**
     * Inserts only if no row already has this exact url. Adding the same url twice leaves one row:
     * the second call returns at the count check, and the finally block still closes the cursor.
     */
    public static void addBookmark(Context context, String title, String url) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    SearchBookmarkProvider.getContentUri(context),
                    new String[] { "_id", "visite" }, "url=?",
                    new String[] { url }, null);
            ContentValues value = new ContentValues();
            if (cursor != null && cursor.getCount() > 0) {
                return;
            }
            value.put("bookmark", 1);
            value.put("url", url);
            value.put("visite", 1);
            // created and date get the same timestamp, so the new row sorts by its insert time in
            // queryBookmarks, which orders by date descending.
            long time = System.currentTimeMillis();
            value.put("created", time);
            value.put("date", time);
            value.put("title", title);
            context.getContentResolver().insert(SearchBookmarkProvider.getContentUri(context), value);
        } catch (Exception e) {

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }

        }
    }

    public static void removeBookmark(Context context, String url) {
        try {
            // Removes every row with this url, not just the first one.
            context.getContentResolver().delete(SearchBookmarkProvider.getContentUri(context),
                    "url=?", new String[] { url });
        } catch (Exception e) {

        }
    }

    public static void updateBookmarkTitle(Context context, String title, String url) {
        try {
            ContentValues values = new ContentValues();
            values.put("title", title);
            // Changes the title on all rows with this url. A url with no row is a silent no-op.
            context.getContentResolver().update(SearchBookmarkProvider.getContentUri(context), values,
                    "url=?", new String[] { url });
        } catch (Exception ex) {

        }
    }

    /**
     * Stores the bitmap as PNG bytes, first on rows matching url and then on rows matching
     * touchIconUrl. A null bitmap throws before any update, and the exception is caught, so
     * nothing is written.
     */
    public static void updateBookmarkFavicon(Context context, String url, String touchIconUrl, Bitmap favicon) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the bytes.
            favicon.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues cv = new ContentValues();
            cv.put("favicon", out.toByteArray());
            context.getContentResolver().update(SearchBookmarkProvider.getContentUri(context), cv, "url=?", new String[] { url });
            context.getContentResolver().update(SearchBookmarkProvider.getContentUri(context), cv, "url=?", new String[] { touchIconUrl });
        } catch (Exception e) {

        }
    }
}

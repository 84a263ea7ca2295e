/*
 * Opens the SQLite database lite_bookmark.db at schema version 1 through a single shared helper.
 * It defines the bookmarks table with title, url, timestamp, flag and favicon columns.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDbHelper extends SQLiteOpenHelper {

    private static BookmarkDbHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one helper. The context from the
     * first caller is the one kept.
     */
    public static synchronized BookmarkDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkDbHelper(context);
        }
        return instance;
    }

    private BookmarkDbHelper(Context context) {
        super(context, "lite_bookmark.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "title TEXT," + "url TEXT,"
                + "created LONG," + "date LONG," + "parent INTEGER,"
                + "bookmark INTEGER," + "folder INTEGER NOT NULL DEFAULT 0,"
                + "visite INTEGER NOT NULL DEFAULT 0,"
                + "favicon BLOB DEFAULT NULL,"
                + "touchicon_url TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The CREATE statement uses IF NOT EXISTS, so on upgrade an existing table is left as it
        // is and its columns do not change.
        onCreate(db);
    }
    
}

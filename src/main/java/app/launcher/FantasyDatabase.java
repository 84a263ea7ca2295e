/*
 * Wraps the fantasy.db SQLite database for direct access to the f_d table, with methods shaped
 * like a content provider's query, insert, bulkInsert, delete and update; their uri arguments are
 * not used. Each write takes a class-wide lock and, once done, posts a change notification on the
 * URI from getChangeUri. If opening the database fails, db stays null and every method returns
 * null or 0 without touching it.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalrelin.core.dao.FantasyProvider;

public class FantasyDatabase {
    private final String name = "FantasyDB";
    private SQLiteDatabase db;
    private Context context;

    /**
     * Static, so writes from all instances are serialized against each other; query does not take
     * it.
     */
    private static final byte[] LOCK = new byte[0];

    public FantasyDatabase(Context context) {
        FantasyDbHelper dbHelper = new FantasyDbHelper(context);
        this.context = context;
        try {
            this.db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            // The open failure is handed to CorruptionHandler.deleteByPath with the file name
            // fantasy.db.
            new CorruptionHandler().deleteByPath("fantasy.db");
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (db == null) {
            return null;
        }
        return db.query("f_d", projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        if (db == null) {
            return null;
        }
        synchronized (LOCK) {
            long rowId = db.replace("f_d", null, contentValues);
            context.getContentResolver().notifyChange(getChangeUri(context), null);
            return Uri.parse("content://insert/" + rowId);
        }
    }

    public static Uri getChangeUri(Context context) {
        return Uri.parse(FantasyProvider.buildUri(context, "fantasy_db_changed"));
    }

    public int bulkInsert(Uri uri, ContentValues[] contentValuesArr) {
        if (db == null) {
            return 0;
        }
        synchronized (LOCK) {
            int count = 0;
            // All rows go in one transaction. count only includes replaces that did not return -1,
            // e.g. three values with one failing give 2.
            db.beginTransaction();
            for (ContentValues value : contentValuesArr) {
                long rowId = db.replace("f_d", null, value);
                if (rowId != -1) {
                    ++count;
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            context.getContentResolver().notifyChange(getChangeUri(context), null);
            return count;
        }
    }

    public int delete(Uri uri, String where, String[] selectionArgs) {
        if (db == null) {
            return 0;
        }
        synchronized (LOCK) {
            int count = db.delete("f_d", where, selectionArgs);
            context.getContentResolver().notifyChange(getChangeUri(context), null);
            return count;
        }
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        if (db == null) {
            return 0;
        }
        synchronized (LOCK) {
            int count = db.update("f_d", values, where, selectionArgs);
            context.getContentResolver().notifyChange(getChangeUri(context), null);
            return count;
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}

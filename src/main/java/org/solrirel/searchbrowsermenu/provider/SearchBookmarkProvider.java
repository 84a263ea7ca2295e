/*
 * Exposes the bookmarks table from BookmarkDbHelper's SQLite database as a content provider whose
 * authority is built from the host package name. Each data method turns the URI into a table name
 * through a lazily built static UriMatcher. An unrecognized URI gets null or 0. Every write runs
 * in a transaction, and endTransaction closes it in a finally block. Successful changes notify the
 * content resolver so registered cursors see them. Exceptions are swallowed, so failures show up
 * only as null or zero results.
 */
package org.solrirel.searchbrowsermenu.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.launcher.BookmarkDbHelper;

public class SearchBookmarkProvider extends ContentProvider {

    /**
     * Built once by getUriMatcher and then reused, so the authority it matches is the one from the
     * context passed on the first call.
     */
    private static UriMatcher uriMatcher;

    private static final int BOOKMARK = 1;

    private Context context;
    private BookmarkDbHelper dbHelper;

    private static UriMatcher getUriMatcher(Context context) {
        if (uriMatcher == null) {
            // The root code -1 equals UriMatcher.NO_MATCH, so any URI other than the bookmarks
            // path yields -1 and getTableName returns null.
            uriMatcher = new UriMatcher(-1);
            uriMatcher.addURI(getAuthority(context), "bookmarks", BOOKMARK);
        }

        return uriMatcher;
    }

    /**
     * For a package named "com.example.app" this gives "bookmark_com.example.app_Bookmark". The
     * provider's declared authority must equal this string for resolver calls to reach it.
     */
    public static String getAuthority(Context context) {
        return "bookmark_" + context.getPackageName() + "_Bookmark";
    }

    /**
     * Only this exact path is registered. Row URIs with an appended id, as insert returns, do not
     * match it, so passing them to query, update or delete returns null or 0.
     */
    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/bookmarks");
    }

    public boolean onCreate() {
        this.context = this.getContext();
        this.dbHelper = BookmarkDbHelper.getInstance(this.context);
        return true;
    }

    /**
     * Returns null for an unmatched URI or when the read throws. Otherwise the cursor is
     * registered on the requested URI, so changes notified on it by the write methods reach its
     * observers.
     */
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;

        try {
            SQLiteDatabase database = this.dbHelper.getReadableDatabase();
            String tableName = this.getTableName(getUriMatcher(getContext()).match(uri));
            if (tableName == null) {
                return cursor;
            }

            cursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(this.context.getContentResolver(), uri);
        } catch (Exception e) {

        }

        return cursor;
    }

    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;

        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            String tableName = this.getTableName(getUriMatcher(getContext()).match(uri));
            if (tableName == null) {
                return resultUri;
            }

            database.beginTransaction();
            long rowId = database.insert(tableName, null, values);
            // SQLiteDatabase.insert reports failure as -1. Returning here leaves the transaction
            // unmarked, so the finally block's endTransaction rolls it back and the caller gets
            // null.
            if (rowId < 0L) {
                return resultUri;
            }

            database.setTransactionSuccessful();
            resultUri = ContentUris.withAppendedId(uri, rowId);

            try {
                this.context.getContentResolver().notifyChange(resultUri, null);
            } catch (Exception e) {

            }
        } catch (Exception e) {

        } finally {
            // Runs on every path, including the early return for an unmatched URI where no
            // transaction was begun; endTransaction ignores the error that causes.
            this.endTransaction();
        }

        return resultUri;
    }

    /**
     * Commit and notification happen only when at least one row was removed, so a delete that
     * matches nothing is rolled back and observers are not told. A null selection deletes every
     * row.
     */
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedCount = 0;

        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            String tableName = this.getTableName(getUriMatcher(getContext()).match(uri));
            if (tableName != null) {
                database.beginTransaction();
                deletedCount = database.delete(tableName, selection, selectionArgs);
                if (deletedCount > 0) {
                    database.setTransactionSuccessful();
                    this.context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {

        } finally {
            this.endTransaction();
        }

        return deletedCount;
    }

    /**
     * Same pattern as delete: a count of 0 leaves the transaction unmarked and sends no
     * notification.
     */
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updatedCount = 0;

        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            String tableName = this.getTableName(getUriMatcher(getContext()).match(uri));
            if (tableName != null) {
                database.beginTransaction();
                updatedCount = database.update(tableName, values, selection, selectionArgs);
                if (updatedCount > 0) {
                    database.setTransactionSuccessful();
                    this.context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {

        } finally {
            this.endTransaction();
        }

        return updatedCount;
    }

    /**
     * All rows share one transaction. A row whose insert returns -1 is skipped and not counted,
     * but the batch still commits; with three values where the second fails, the result is 2. A
     * throw before the loop ends skips setTransactionSuccessful, so the whole batch rolls back.
     */
    public synchronized int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int insertedCount = 0;

        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            String tableName = this.getTableName(getUriMatcher(getContext()).match(uri));
            if (tableName == null) {
                return insertedCount;
            }

            database.beginTransaction();
            int length = valuesArray.length;
            int index = 0;

            while (true) {
                if (index >= length) {
                    database.setTransactionSuccessful();
                    break;
                }

                long rowId = database.insert(tableName, null, valuesArray[index]);
                if (rowId >= 0L) {
                    Uri rowUri = ContentUris.withAppendedId(uri, rowId);
                    // Each inserted row is notified on its own row URI while the transaction is
                    // still open.
                    this.context.getContentResolver().notifyChange(rowUri, null);
                    ++insertedCount;
                }

                ++index;
            }
        } catch (Exception e) {

        } finally {
            this.endTransaction();
        }

        return insertedCount;
    }

    /**
     * Returns null for every URI, so no MIME type is ever reported.
     */
    public String getType(Uri uri) {
        return null;
    }

    // Ends the current transaction; failures (e.g. when none was begun) are ignored.
    private synchronized void endTransaction() {
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();

        try {
            database.endTransaction();
        } catch (Exception e) {

        }

    }

    /**
     * Null means the URI did not match, and each caller then returns its empty result.
     */
    private String getTableName(int match) {
        switch (match) {
            case BOOKMARK:
                return "bookmarks";
            default:
                return null;
        }
    }
}

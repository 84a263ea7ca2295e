package app.launcher;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Binds a binary key (the package-name digest) to the query's one "?" before it runs.
 */
public class QueryFactory implements SQLiteDatabase.CursorFactory {
    private final byte[] key;

    public QueryFactory(byte[] key) {
        this.key = key;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        query.bindBlob(1, key);
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}

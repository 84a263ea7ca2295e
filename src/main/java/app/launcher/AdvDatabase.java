/*
 * Wraps a SQLite database opened from a file path so callers get a Cursor or null, never an
 * exception; a failed open leaves the handle null.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AdvDatabase {
	SQLiteDatabase database;
	Context context;

	public AdvDatabase(Context context, String dbname) {
		this.context = context;
		try {
			database = SQLiteDatabase.openDatabase(dbname, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.CREATE_IF_NECESSARY, null);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns null when the open failed or rawQuery threw; a returned cursor is the caller's to
	 * close.
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		if (database == null) {
			return null;
		}
		try {
			return database.rawQuery(sql, selectionArgs);
		} catch (Exception ex) {
		}
		return null;
	}

	public void close() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception ex) {
		}
	}
}

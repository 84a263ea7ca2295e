/*
 * Holds one process-wide, reference-counted SQLite handle on a category database kept in
 * app-private files and seeded from the asset of the same name, and answers per-package category
 * lookups from it. Callers must pair each successful open with a close: the file is opened only
 * when the count leaves zero and closed when it returns there, and loadCategory is meant to run
 * between the two.
 */
package app.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class AppCategoryIdDb {
	private static AppCategoryIdDb instance;
	private final Context context;
	private SQLiteDatabase database;
	private int openCount = 0;

	private AppCategoryIdDb(Context context) {
		this.context = context;
	}

	public static AppCategoryIdDb getInstance(Context context) {
		if (instance == null) {
			instance = new AppCategoryIdDb(context);
		}

		return instance;
	}

	/**
	 * Only the first open touches the file. An existing copy is tried first; if it cannot be
	 * opened, the asset is copied and the open retried. A missing file is seeded from the asset.
	 * Later calls just bump the count. Returns false and leaves the count unchanged when no handle
	 * could be obtained.
	 */
	public synchronized boolean open() {
		if (openCount == 0) {
			File file = context.getFileStreamPath("ap_ct_id.db");
			if (file.exists()) {
				database = openDatabase(file);
				if (database != null) {
					return acquire();
				}

				if (AssetUtils.copyAsset(context, "ap_ct_id.db", file, false)) {
					database = openDatabase(file);
				}

				if (database != null) {
					return acquire();
				}
			} else {
				if (AssetUtils.copyAsset(context, "ap_ct_id.db", file, false)) {
					database = openDatabase(file);
				}
				if (database != null) {
					return acquire();
				}
			}
		} else {
			return acquire();
		}

		return false;
	}

	public synchronized void close() {
		// The count is only decremented while a handle exists, so a close after a failed open has
		// no effect.
		if (database != null && --openCount == 0) {
			try {
				database.close();
			} catch (Exception ignored) {
			}
			database = null;
		}
	}

	private boolean acquire() {
		++openCount;
		return true;
	}

	private SQLiteDatabase openDatabase(File file) {
		SQLiteDatabase db = null;

		try {
			// Any failure to open yields null, which open() takes as the cue to copy the asset and
			// try again.
			db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 0);
		} catch (Exception ignored) {
		}

		return db;
	}

	boolean loadCategory(SortableAppEntry app) {
		// Rows are keyed by the MD5 digest of the package name's bytes in the platform default
		// charset. The digest goes into the cursor factory rather than the selection arguments.
		byte[] buf = HashUtils.digest("MD5", app.packageName.getBytes());
		QueryFactory queryFactory = new QueryFactory(buf);
		Cursor cursor = null;
		boolean found = false;

		try {
			cursor = database.queryWithFactory(queryFactory, false,
					"c", new String[]{"c", "r"},
					"p=?", null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				app.id = cursor.getInt(0);
				app.priority = cursor.getInt(1);
				// A negative stored id means no category. Id and priority are still written onto
				// the entry, but the method returns false, so the caller falls through to its
				// other sources.
				if (app.id >= 0) {
					TypedArray categories = context.getResources().obtainTypedArray(R.array.app_categories);
					app.category = categories.getString(app.id);
					categories.recycle();
					found = true;
				}
			}
		} catch (Exception ignored) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return found;
	}
}

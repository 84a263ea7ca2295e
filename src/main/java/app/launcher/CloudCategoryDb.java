/*
 * Keeps one process-wide, reference-counted SQLite handle on a category database stored in
 * app-private files and seeded from the asset of the same name, and reads or writes one row per
 * package in table c. Each successful open must be matched by a close: the file is opened only on
 * the first open and closed when the count returns to zero. Reads and writes return false when no
 * handle is held.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

public class CloudCategoryDb {
	private static CloudCategoryDb instance;
	private final Context context;
	private SQLiteDatabase database;
	private int openCount = 0;

	private CloudCategoryDb(Context context) {
		this.context = context;
	}

	public static CloudCategoryDb getInstance(Context context) {
		if (instance == null) {
			instance = new CloudCategoryDb(context);
		}

		return instance;
	}

	/**
	 * Only the first open touches the file. An existing file is opened; if that fails, the asset
	 * copy is attempted and the open retried. A missing file is seeded from the asset first. Later
	 * opens only increment the count.
	 */
	public synchronized boolean open() {
		if (openCount == 0) {
			File file = context.getFileStreamPath("cloud_v2.db");
			if (file.exists()) {
				database = openDatabase(file);
				if (database != null) {
					return acquire();
				}

				if (AssetUtils.copyAsset(context, "cloud_v2.db", file, false)) {
					database = openDatabase(file);
				}

				if (database != null) {
					return acquire();
				}
			} else {
				if (AssetUtils.copyAsset(context, "cloud_v2.db", file, false)) {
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
		// Nothing is decremented while no handle exists, so a close after a failed open has no
		// effect.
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
			db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 0);
		} catch (Exception ignored) {
		}

		return db;
	}

	public boolean loadCategory(SortableAppEntry archivedApp) {
		if (database == null) {
			return false;
		} else {
			Cursor cursor = null;
			boolean loaded = false;

			try {
				cursor = database.query("c",
						new String[]{"i", "c", "t", "r", "m"}, "p=?", new String[]{archivedApp.packageName},
						null, null, null);
				// No row, or no cursor at all, reports not loaded.
				if (cursor == null || !cursor.moveToFirst()) {
					return false;
				}

				int id = cursor.getInt(0);
				// A negative id marks an unknown category and leaves the entry untouched.
				if (id >= 0) {
					archivedApp.id = id;
					archivedApp.category = cursor.getString(1);
					String types = cursor.getString(2);
					if (!TextUtils.isEmpty(types)) {
						// Labels are stored pipe-joined, so "a|b" becomes {"a","b"}. An empty or
						// null column leaves the entry's labels as they were.
						archivedApp.labels = types.split("\\|");
					}

					archivedApp.priority = cursor.getInt(3);
					archivedApp.sortKey = cursor.getInt(4);
					loaded = true;
				}
			} catch (Exception ignored) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return loaded;
		}
	}

	public boolean saveCategory(SortableAppEntry archivedApp) {
		boolean saved = false;

		if (database != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("p", archivedApp.packageName);
				values.put("i", archivedApp.id);
				values.put("c", archivedApp.category);
				values.put("t", joinTypes(archivedApp.labels));
				values.put("r", archivedApp.priority);
				values.put("l", archivedApp.authority);
				values.put("m", archivedApp.sortKey);
				values.put("u", archivedApp.version);
				// replace() inserts the row or overwrites it on a constraint conflict, and returns
				// the new row id or -1 on error, so only a positive id counts as saved.
				saved = database.replace("c", null, values) > 0L;
				return saved;
			} catch (Exception ignored) {
			}
		}

		return saved;
	}

	/**
	 * For example {"a","b"} becomes "a|b", and no labels "". Null stays null.
	 */
	private String joinTypes(String[] types) {
		String category = null;
		if (types != null) {
			StringBuilder builder = new StringBuilder();
			String[] strings = types;
			int len = types.length;

			for (int i = 0; i < len; ++i) {
				String type = strings[i];
				builder.append(type);
				builder.append('|');
			}

			String s = builder.toString();
			// Drops the trailing '|' left by the loop. For an empty array the builder is empty,
			// and Math.max keeps the end index at 0, giving "" instead of throwing.
			category = s.substring(0, Math.max(s.length() - 1, 0));
		}

		return category;
	}

	public boolean saveAll(Collection<SortableAppEntry> archivedApps) {
		if (database == null) {
			return false;
		} else {
			boolean saved = false;

			try {
				// All rows are written in one transaction. saveCategory catches its own errors, so
				// a row that fails to save does not stop the commit, and the method still returns
				// true.
				database.beginTransaction();

				try {
					for (SortableAppEntry archivedApp : archivedApps) {
						saveCategory(archivedApp);
					}

					database.setTransactionSuccessful();
					saved = true;
					return saved;
				} catch (Exception ignored) {
				} finally {
					// endTransaction commits only if setTransactionSuccessful was reached;
					// otherwise it rolls back.
					database.endTransaction();
				}

				return saved;
			} catch (Exception ignored) {
			}
			return false;
		}
	}
}

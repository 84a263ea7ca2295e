/*
 * Reference-counted access to the search-history SQLite database "s_h.db", whose one table s_h
 * holds a text and a time per row. Each open must be paired with a close. The first open builds
 * the helper and gets a writable database, later opens only count up, and the last close closes
 * the database. The insert and delete methods return 0 while the database is not open.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SearchHistoryDatabase {
  private final Context context;
  private SQLiteDatabase m_db;
  private int m_open_count = 0;

  SearchHistoryDatabase(Context context) {
    super();

    this.context = context;
  }

  private final void incrementOpenCount() {
    ++this.m_open_count;
  }

  private final int decrementOpenCount() {
    return --this.m_open_count;
  }

  /**
   * If getting the database fails, false is returned and the count stays at 0, so the next open
   * tries again.
   */
  synchronized boolean open() {
    if (m_open_count == 0) {
      try {
        m_db = (new DbHelper(this.context)).getWritableDatabase();
      } catch (Exception | Error e) {
        m_db = null;
        return false;
      }

      incrementOpenCount();
    } else {
      incrementOpenCount();
    }
    return true;
  }

  /**
   * Does nothing when no database is held, so an extra close after the last one cannot push the
   * count below 0.
   */
  synchronized void close() {
    if (m_db != null) {
      final int n = decrementOpenCount();

      if (n == 0) {
        // close database
        try {
          m_db.close();
        } catch (Exception e) {
        }
        m_db = null;
      }
    }
  }

  /**
   * Uses replace, so a row whose _id already exists is overwritten. The result is SQLiteDatabase's
   * row id, or -1 on error; 0 means values were null or the database was not open.
   */
  long insert(String tableName, ContentValues values) {
    if (values == null || !isOpen()) {
      return 0;
    }
    return m_db.replace(tableName, null, values);
  }

  int delete(String tableName, String whereClause, String[] whereArgs) {
    if (!isOpen()) {
      return 0;
    }
    return m_db.delete(tableName, whereClause, whereArgs);
  }

  int deleteRows(String tbName, String whereClause, String[] whereArgs) {
    if (!isOpen()) {
      return 0;
    }
    return m_db.delete(tbName, whereClause, whereArgs);
  }

  /**
   * Returns null unless open() has succeeded and the database is still open.
   */
  SQLiteDatabase getDatabase() {
    if (isOpen()) {
      return m_db;
    }
    return null;
  }

  private boolean isOpen() {
    return m_db != null
        && m_db.isOpen();
  }

  /**
   * Extending {@link SQLiteOpenHelper}
   */
  static class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
      super(context, "s_h.db", null, 1);
    }

    /**
     * Creates the s_h table; _id as INTEGER PRIMARY KEY serves as the rowid, and time is 0 when no
     * value is given.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(
        new StringBuilder(100)
          .append("CREATE TABLE IF NOT EXISTS ")
          .append("s_h")
          .append(" (")
          .append("_id")
          .append(" INTEGER PRIMARY KEY,")
          .append("text")
          .append(" TEXT,")
          .append("time")
          .append(" INTEGER  NOT NULL DEFAULT 0);")
          .toString()
      );
    }

    /**
     * Any upgrade drops the table, so all saved history is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS s_h");
      onCreate(db);
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored version is
     * newer than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // just do nothing
    }
  }
}

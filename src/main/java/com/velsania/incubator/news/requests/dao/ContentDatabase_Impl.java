/*
 * Implements the ContentDatabase Room database over three tables: NewListBean, VideoBean and
 * DbChannelBean. createOpenHelper gives Room a delegate at schema version 2 that creates, drops
 * and checks those tables. On open, that delegate stores the database in mDatabase and starts
 * invalidation tracking before running the registered callbacks. createInvalidationTracker names
 * the same three tables, and clearAllTables empties them together in one transaction. Each DAO
 * getter builds its implementation on first call, passing this database, and returns the cached
 * instance afterwards.
 */
package com.velsania.incubator.news.requests.dao;

import java.util.HashMap;
import java.util.HashSet;

import app.launcher.DbChannelDao;
import app.launcher.DbChannelDaoImpl;
import app.launcher.NewsListBeanDao;
import app.launcher.NewsListBeanDaoImpl;
import app.launcher.VideoBeanDao;
import app.launcher.VideoBeanDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ContentDatabase_Impl extends ContentDatabase {
  /**
   * Cached DAOs: each is null until its getter's first call and then stays fixed for the life of
   * this database object. volatile makes sure a thread taking the unlocked fast path sees a fully
   * constructed instance.
   */
  private volatile NewsListBeanDao cachedNewListBeanDao;
  private volatile VideoBeanDao cachedVideoBeanDao;
  private volatile DbChannelDao cachedDbChannelBeanDao;
  /**
   * Builds the SQLite open helper by wrapping the RoomOpenHelper delegate below as its callback
   * and letting the factory from config create it. Table creation and validation therefore run
   * when the database file is first opened, not here.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The schema is written twice: as SQL in createAllTables and as column descriptions in validateMigration().
    // Any column change must be made in both places, or validateMigration() throws when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs when the database is created; IF NOT EXISTS lets each statement succeed even if the
      // table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // primaryId is the only key column, and AUTOINCREMENT makes SQLite hand out increasing ids
        // that are not reused after deletes. Each NOT NULL column must have notNull true in
        // validateMigration, and loadTime is left nullable in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewListBean` (`id` INTEGER NOT NULL, `requestId` TEXT, `power_by` TEXT, `newsCountry` TEXT, `topList` TEXT, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `top` TEXT, `promotion` TEXT, `list` TEXT, `promotionList` TEXT, `newsList` TEXT, `activity_list` TEXT, `categoryType` INTEGER NOT NULL, `channels` TEXT, `isFirstGetData` INTEGER NOT NULL, `type` INTEGER NOT NULL, `show` INTEGER NOT NULL, `showtime` INTEGER NOT NULL, `source` TEXT, `absPosition` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isTops` INTEGER NOT NULL, `isvision` INTEGER NOT NULL, `stats_ext_info` TEXT, `name` TEXT, `icon` TEXT, `loadTime` INTEGER)");
        // VideoBean repeats most NewListBean columns with the same types and nullability, but
        // lacks news-specific ones such as newsCountry, topList and channels.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoBean` (`id` INTEGER NOT NULL, `requestId` TEXT, `power_by` TEXT, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryType` INTEGER NOT NULL, `list` TEXT, `type` INTEGER NOT NULL, `show` INTEGER NOT NULL, `showtime` INTEGER NOT NULL, `source` TEXT, `absPosition` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isTops` INTEGER NOT NULL, `isvision` INTEGER NOT NULL, `stats_ext_info` TEXT, `name` TEXT, `icon` TEXT, `loadTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbChannelBean` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channels` TEXT)");
        // room_master_table is created alongside the entity tables and gets one row holding the
        // identity hash. The same string is passed to RoomOpenHelper, which compares it with this
        // row when the database opens, so the two must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"56a9a70b1b135e94d68c34047e7acdda\")");
      }

      // Drops only the three entity tables; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NewListBean`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoBean`");
        _db.execSQL("DROP TABLE IF EXISTS `DbChannelBean`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // A null mCallbacks is skipped; otherwise each element gets onCreate(_db) in index order, and the size
        // is read once before the loop.
        if (ContentDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ContentDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ContentDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker(_db) and the callbacks run, so everything after this line
        // sees the opened _db.
        ContentDatabase_Impl.this.mDatabase = _db;
        ContentDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ContentDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ContentDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ContentDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, the expected layout is built column by column as name, SQL type,
        // not-null flag and primary key position (0 for none). It is then compared with what
        // TableInfo.read finds in the file, and the first mismatch throws with both layouts in the
        // message. The map capacities equal the column counts: 27, 18 and 2.
        final HashMap<String, TableInfo.Column> _columnsNewListBean = new HashMap<String, TableInfo.Column>(27);
        _columnsNewListBean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsNewListBean.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0));
        _columnsNewListBean.put("power_by", new TableInfo.Column("power_by", "TEXT", false, 0));
        _columnsNewListBean.put("newsCountry", new TableInfo.Column("newsCountry", "TEXT", false, 0));
        _columnsNewListBean.put("topList", new TableInfo.Column("topList", "TEXT", false, 0));
        // Position 1 marks primaryId as the first and only primary key column, matching PRIMARY
        // KEY in the CREATE statement.
        _columnsNewListBean.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsNewListBean.put("top", new TableInfo.Column("top", "TEXT", false, 0));
        _columnsNewListBean.put("promotion", new TableInfo.Column("promotion", "TEXT", false, 0));
        _columnsNewListBean.put("list", new TableInfo.Column("list", "TEXT", false, 0));
        _columnsNewListBean.put("promotionList", new TableInfo.Column("promotionList", "TEXT", false, 0));
        _columnsNewListBean.put("newsList", new TableInfo.Column("newsList", "TEXT", false, 0));
        _columnsNewListBean.put("activity_list", new TableInfo.Column("activity_list", "TEXT", false, 0));
        _columnsNewListBean.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", true, 0));
        _columnsNewListBean.put("channels", new TableInfo.Column("channels", "TEXT", false, 0));
        _columnsNewListBean.put("isFirstGetData", new TableInfo.Column("isFirstGetData", "INTEGER", true, 0));
        _columnsNewListBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNewListBean.put("show", new TableInfo.Column("show", "INTEGER", true, 0));
        _columnsNewListBean.put("showtime", new TableInfo.Column("showtime", "INTEGER", true, 0));
        _columnsNewListBean.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsNewListBean.put("absPosition", new TableInfo.Column("absPosition", "INTEGER", true, 0));
        _columnsNewListBean.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsNewListBean.put("isTops", new TableInfo.Column("isTops", "INTEGER", true, 0));
        _columnsNewListBean.put("isvision", new TableInfo.Column("isvision", "INTEGER", true, 0));
        _columnsNewListBean.put("stats_ext_info", new TableInfo.Column("stats_ext_info", "TEXT", false, 0));
        _columnsNewListBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNewListBean.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        // loadTime is the only INTEGER column in this table with notNull false, because its CREATE
        // definition has no NOT NULL.
        _columnsNewListBean.put("loadTime", new TableInfo.Column("loadTime", "INTEGER", false, 0));
        // The empty sets state that the table has no foreign keys or indices; adding one in SQL
        // without listing it here would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewListBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewListBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewListBean = new TableInfo("NewListBean", _columnsNewListBean, _foreignKeysNewListBean, _indicesNewListBean);
        final TableInfo _existingNewListBean = TableInfo.read(_db, "NewListBean");
        // A table that is missing, or that has any differing column, fails this check and stops
        // the open with an IllegalStateException.
        if (! _infoNewListBean.equals(_existingNewListBean)) {
          throw new IllegalStateException("Migration didn't properly handle NewListBean(com.velsania.incubator.news.requests.response.NewListBean).\n"
                  + " Expected:\n" + _infoNewListBean + "\n"
                  + " Found:\n" + _existingNewListBean);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoBean = new HashMap<String, TableInfo.Column>(18);
        _columnsVideoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsVideoBean.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0));
        _columnsVideoBean.put("power_by", new TableInfo.Column("power_by", "TEXT", false, 0));
        _columnsVideoBean.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsVideoBean.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", true, 0));
        _columnsVideoBean.put("list", new TableInfo.Column("list", "TEXT", false, 0));
        _columnsVideoBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsVideoBean.put("show", new TableInfo.Column("show", "INTEGER", true, 0));
        _columnsVideoBean.put("showtime", new TableInfo.Column("showtime", "INTEGER", true, 0));
        _columnsVideoBean.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsVideoBean.put("absPosition", new TableInfo.Column("absPosition", "INTEGER", true, 0));
        _columnsVideoBean.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsVideoBean.put("isTops", new TableInfo.Column("isTops", "INTEGER", true, 0));
        _columnsVideoBean.put("isvision", new TableInfo.Column("isvision", "INTEGER", true, 0));
        _columnsVideoBean.put("stats_ext_info", new TableInfo.Column("stats_ext_info", "TEXT", false, 0));
        _columnsVideoBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVideoBean.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsVideoBean.put("loadTime", new TableInfo.Column("loadTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoBean = new TableInfo("VideoBean", _columnsVideoBean, _foreignKeysVideoBean, _indicesVideoBean);
        final TableInfo _existingVideoBean = TableInfo.read(_db, "VideoBean");
        if (! _infoVideoBean.equals(_existingVideoBean)) {
          throw new IllegalStateException("Migration didn't properly handle VideoBean(com.velsania.incubator.news.requests.response.VideoBean).\n"
                  + " Expected:\n" + _infoVideoBean + "\n"
                  + " Found:\n" + _existingVideoBean);
        }
        // DbChannelBean has only the key and one nullable TEXT column.
        final HashMap<String, TableInfo.Column> _columnsDbChannelBean = new HashMap<String, TableInfo.Column>(2);
        _columnsDbChannelBean.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsDbChannelBean.put("channels", new TableInfo.Column("channels", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbChannelBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbChannelBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbChannelBean = new TableInfo("DbChannelBean", _columnsDbChannelBean, _foreignKeysDbChannelBean, _indicesDbChannelBean);
        final TableInfo _existingDbChannelBean = TableInfo.read(_db, "DbChannelBean");
        if (! _infoDbChannelBean.equals(_existingDbChannelBean)) {
          throw new IllegalStateException("Migration didn't properly handle DbChannelBean(com.velsania.incubator.news.requests.response.DbChannelBean).\n"
                  + " Expected:\n" + _infoDbChannelBean + "\n"
                  + " Found:\n" + _existingDbChannelBean);
        }
      }
    }, "56a9a70b1b135e94d68c34047e7acdda", "21043c3b5678c72572bc7f2d66deee54");
    // config.name becomes the database file name; in SupportSQLiteOpenHelper a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches exactly these three tables; a table added to the schema must also be named
   * here for change notifications to reach observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "NewListBean","VideoBean","DbChannelBean");
  }

  /**
   * Empties all three tables without dropping them. The three DELETE statements run in one
   * transaction so they commit together; if any throws, setTransactionSuccessful is skipped and
   * endTransaction rolls all of them back.
   */
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, the checkpoint and VACUUM below do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NewListBean`");
      _db.execSQL("DELETE FROM `VideoBean`");
      _db.execSQL("DELETE FROM `DbChannelBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally whether or not the deletes committed. Its result cursor is
      // closed at once, because only the side effect of copying the write-ahead log into the main
      // file is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rebuilds the file to release the pages freed by the deletes; it is skipped whenever
      // _db.inTransaction() is true.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read returns an existing DAO cheaply. The second
   * null check under the lock stops two threads that both saw null from building two instances.
   * videoBeanDao and dbChannelBeanDao follow the same pattern with their own fields.
   */
  @Override
  public NewsListBeanDao newListBeanDao() {
    if (cachedNewListBeanDao != null) {
      return cachedNewListBeanDao;
    } else {
      synchronized(this) {
        if(cachedNewListBeanDao == null) {
          cachedNewListBeanDao = new NewsListBeanDaoImpl(this);
        }
        return cachedNewListBeanDao;
      }
    }
  }

  @Override
  public VideoBeanDao videoBeanDao() {
    if (cachedVideoBeanDao != null) {
      return cachedVideoBeanDao;
    } else {
      synchronized(this) {
        if(cachedVideoBeanDao == null) {
          cachedVideoBeanDao = new VideoBeanDaoImpl(this);
        }
        return cachedVideoBeanDao;
      }
    }
  }

  @Override
  public DbChannelDao dbChannelBeanDao() {
    if (cachedDbChannelBeanDao != null) {
      return cachedDbChannelBeanDao;
    } else {
      synchronized(this) {
        if(cachedDbChannelBeanDao == null) {
          cachedDbChannelBeanDao = new DbChannelDaoImpl(this);
        }
        return cachedDbChannelBeanDao;
      }
    }
  }
}

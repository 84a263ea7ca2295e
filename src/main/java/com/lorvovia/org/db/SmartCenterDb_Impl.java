/*
 * Concrete Room database for the single `smart_center_card` table. `createOpenHelper` wraps a
 * `RoomOpenHelper` delegate that creates, drops and validates that table and writes a fixed
 * identity row into `room_master_table`. It then builds the SQLite helper through the
 * configuration's factory. The invalidation tracker watches the same table. `clearAllTables`
 * empties it inside a transaction and then checkpoints or compacts the file. `getCardDao` lazily
 * builds one shared `SmartCardDao`. `onOpen` stores the opened database and starts invalidation
 * tracking, so it has to run before the tracker can report changes.
 */
package com.lorvovia.org.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.launcher.CardDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import app.launcher.SmartCardDao;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

@SuppressWarnings("unchecked")
public final class SmartCenterDb_Impl extends SmartCenterDb {
  /**
   * Volatile so that the unsynchronized first read in `getCardDao` sees an instance that was fully
   * built inside the lock.
   */
  private volatile CardDao _cardDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. `RoomOpenHelper` checks the first string passed after this delegate
    // against the identity hash stored on disk, and that same string is what `createAllTables`
    // writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `card_name` is the primary key and every column is NOT NULL, so a row needs all six
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smart_center_card` (`card_name` TEXT NOT NULL, `card_index` INTEGER NOT NULL, `display_status` INTEGER NOT NULL, `card_type` INTEGER NOT NULL, `card_manager_type` INTEGER NOT NULL, `display_enable` INTEGER NOT NULL, PRIMARY KEY(`card_name`))");
        // The unique index means at most one stored row per `card_type` value.
        _db.execSQL("CREATE UNIQUE INDEX `index_smart_center_card_card_type` ON `smart_center_card` (`card_type`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"17fc21f7d853310137c04544c05a79b8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `smart_center_card`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the handle on this instance before tracking starts, so later work through the
        // database uses the opened connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema in memory and compares it with what `TableInfo.read` finds on
        // disk. Any difference in column type, nullability, primary-key position (1 only for
        // `card_name`) or the unique `card_type` index throws. Nothing is repaired here.
        final HashMap<String, TableInfo.Column> _columnsSmartCenterCard = new HashMap<String, TableInfo.Column>(6);
        _columnsSmartCenterCard.put("card_name", new TableInfo.Column("card_name", "TEXT", true, 1));
        _columnsSmartCenterCard.put("card_index", new TableInfo.Column("card_index", "INTEGER", true, 0));
        _columnsSmartCenterCard.put("display_status", new TableInfo.Column("display_status", "INTEGER", true, 0));
        _columnsSmartCenterCard.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0));
        _columnsSmartCenterCard.put("card_manager_type", new TableInfo.Column("card_manager_type", "INTEGER", true, 0));
        _columnsSmartCenterCard.put("display_enable", new TableInfo.Column("display_enable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartCenterCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartCenterCard = new HashSet<TableInfo.Index>(1);
        _indicesSmartCenterCard.add(new TableInfo.Index("index_smart_center_card_card_type", true, Arrays.asList("card_type")));
        final TableInfo _infoSmartCenterCard = new TableInfo("smart_center_card", _columnsSmartCenterCard, _foreignKeysSmartCenterCard, _indicesSmartCenterCard);
        final TableInfo _existingSmartCenterCard = TableInfo.read(_db, "smart_center_card");
        if (! _infoSmartCenterCard.equals(_existingSmartCenterCard)) {
          throw new IllegalStateException("Migration didn't properly handle smart_center_card(com.lorvovia.org.db.SmartCenterCard).\n"
                  + " Expected:\n" + _infoSmartCenterCard + "\n"
                  + " Found:\n" + _existingSmartCenterCard);
        }
      }
    }, "17fc21f7d853310137c04544c05a79b8", "cce19b0e638dc834392453dd308c2ea5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "smart_center_card");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk I/O, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `smart_center_card`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Sits in `finally`, so it runs even when the delete throws. A FULL checkpoint writes the
      // log back into the main file, and VACUUM only runs when write-ahead logging is off.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.isWriteAheadLoggingEnabled()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CardDao getCardDao() {
    // Double-checked locking: the fast path skips the lock once built, and the second null check
    // inside the lock stops two threads from each creating a DAO.
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new SmartCardDao(this);
        }
        return _cardDao;
      }
    }
  }
}

/*
 * Room's database implementation for a single table, wallpaper_info, at schema version 4.
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops and checks that table and
 * stores the identity hash, then asks the configured factory for the SQLite helper. The
 * InvalidationTracker watches the same table name. clearAllTables empties the table inside a
 * transaction. getWallpaperDao lazily builds one DAO bound to this database. On open, the delegate
 * stores the handle in mDatabase before the tracker and the callbacks run.
 */
package com.elbelix.customize.requests.db;

import java.util.HashMap;
import java.util.HashSet;

import app.launcher.WallpaperCollection;
import app.launcher.WallpaperDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ThemeWallpaperDb_Impl extends ThemeWallpaperDb {
    /**
     * Volatile so that the unlocked first read in getWallpaperDao sees a DAO that another thread
     * has fully built.
     */
    private volatile WallpaperCollection _wallpaperDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 4 given to the Delegate is the schema version this helper opens the file at, and the
        // first hash string passed after the delegate must equal the one inserted in
        // createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and NOT NULL flags here must stay in step with the expected
                // map in validateMigration(), or validateMigration() throws on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_info` (`id` INTEGER NOT NULL, `title` TEXT, `type` INTEGER NOT NULL, `dcount` INTEGER NOT NULL, `turl` TEXT, `url` TEXT, `galleryImgPath` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // INSERT OR REPLACE on the fixed id (42) rewrites the same row on each create, so
                // this table keeps one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity_hash must match the first hash argument given to
                // RoomOpenHelper, because Room compares them on open and refuses a file whose hash
                // differs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b988bab105b2df9ed988153333b24c1a\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped; room_master_table stays and its row is replaced
                // by the next createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `wallpaper_info`");
            }

            // Notifies the registered callbacks that the database was created
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks are notified in list order; a null list skips notification entirely.
                if (ThemeWallpaperDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ThemeWallpaperDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) ThemeWallpaperDb_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first, so internalInitInvalidationTracker(_db) and the callbacks below already see it
                // assigned.
                ThemeWallpaperDb_Impl.this.mDatabase = _db;
                // Prepares invalidation tracking on the freshly opened handle before any user
                // callback sees it.
                ThemeWallpaperDb_Impl.this.internalInitInvalidationTracker(_db);
                if (ThemeWallpaperDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ThemeWallpaperDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) ThemeWallpaperDb_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Checks that the existing table matches the expected schema
            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Capacity 8 matches the eight columns created in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsWallpaperInfo = new HashMap<String, TableInfo.Column>(8);
                // The last argument is the primary-key position, 1 for id and 0 for all others;
                // the boolean is NOT NULL, so title, turl, url and galleryImgPath may hold null.
                _columnsWallpaperInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsWallpaperInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsWallpaperInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsWallpaperInfo.put("dcount", new TableInfo.Column("dcount", "INTEGER", true, 0));
                _columnsWallpaperInfo.put("turl", new TableInfo.Column("turl", "TEXT", false, 0));
                _columnsWallpaperInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsWallpaperInfo.put("galleryImgPath", new TableInfo.Column("galleryImgPath", "TEXT", false, 0));
                _columnsWallpaperInfo.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWallpaperInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWallpaperInfo = new TableInfo("wallpaper_info", _columnsWallpaperInfo, _foreignKeysWallpaperInfo, _indicesWallpaperInfo);
                // Reads the live schema of wallpaper_info from the file, so a missing table or a
                // changed column shows up in the comparison below.
                final TableInfo _existingWallpaperInfo = TableInfo.read(_db, "wallpaper_info");
                // Equality covers the table name, columns, foreign keys and indices, so a changed
                // column type or nullability also throws here.
                if (!_infoWallpaperInfo.equals(_existingWallpaperInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle wallpaper_info(com.elbelix.customize.requests.bean.WallpaperBaseBean).\n"
                            + " Expected:\n" + _infoWallpaperInfo + "\n"
                            + " Found:\n" + _existingWallpaperInfo);
                }
            }
        }, "b988bab105b2df9ed988153333b24c1a", "045b2e85987fecb56cfa31e20b1aa51e");
        // The file name comes from the Room configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory picks the SQLite implementation; RoomOpenHelper receives its
        // lifecycle calls through the callback set above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Change notifications are tracked only for the table names listed here.
        return new InvalidationTracker(this, "wallpaper_info");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction, so it either commits as one step or not
            // at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `wallpaper_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The cursor is closed at once; the query runs only to force a full WAL checkpoint, so
            // the freed pages reach the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public WallpaperCollection getWallpaperDao() {
        // Double-checked locking: once the DAO exists, this path skips the lock, and the second
        // null check inside the lock stops two threads from each building one.
        if (_wallpaperDao != null) {
            return _wallpaperDao;
        } else {
            synchronized(this) {
                if(_wallpaperDao == null) {
                    _wallpaperDao = new WallpaperDaoImpl(this);
                }
                return _wallpaperDao;
            }
        }
    }
}

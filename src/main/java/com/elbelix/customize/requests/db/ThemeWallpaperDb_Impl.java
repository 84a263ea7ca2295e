package com.elbelix.customize.requests.db;

import java.util.HashMap;
import java.util.HashSet;

import app.launcher.WallpaperCollection;
import app.launcher.WallpaperDaoImpl;
import app.launcher.pl;
import app.launcher.po;
import app.launcher.pq;
import app.launcher.ps;
import app.launcher.px;
import app.launcher.pz;
import app.launcher.qa;

/**
 * Holds a single table, wallpaper_info, created at schema version 4.
 */
public final class ThemeWallpaperDb_Impl extends ThemeWallpaperDb {
    private volatile WallpaperCollection _wallpaperDao;

    @Override
    public qa a(pl configuration) {
        final ps _openCallback = new ps(configuration, new ps.a(4) {
            @Override
            public void createAllTables(pz _db) {
                // Column names, types and NOT NULL flags here must stay in step with the expected
                // map in b(), or b() throws on open.
                _db.c("CREATE TABLE IF NOT EXISTS `wallpaper_info` (`id` INTEGER NOT NULL, `title` TEXT, `type` INTEGER NOT NULL, `dcount` INTEGER NOT NULL, `turl` TEXT, `url` TEXT, `galleryImgPath` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 makes INSERT OR REPLACE overwrite the one identity row instead
                // of adding rows. The hash literal is the same as the first hash passed alongside
                // this callback, so change both together.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b988bab105b2df9ed988153333b24c1a\")");
            }

            @Override
            public void dropAllTables(pz _db) {
                // Only wallpaper_info is dropped; room_master_table is left in place.
                _db.c("DROP TABLE IF EXISTS `wallpaper_info`");
            }

            // Notifies the registered callbacks that the database was created
            @Override
            public void a(pz _db) {
                // The callback list may be null; callbacks run in list order.
                if (ThemeWallpaperDb_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = ThemeWallpaperDb_Impl.this.c_3.size(); _i < _size; _i++) {
                        ((pq.b) ThemeWallpaperDb_Impl.this.c_3.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(pz _db) {
                // The handle is stored first, so a(_db) and the callbacks below already see it
                // assigned.
                ThemeWallpaperDb_Impl.this.a = _db;
                ThemeWallpaperDb_Impl.this.a(_db);
                if (ThemeWallpaperDb_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = ThemeWallpaperDb_Impl.this.c_3.size(); _i < _size; _i++) {
                        ((pq.b) ThemeWallpaperDb_Impl.this.c_3.get(_i)).b(_db);
                    }
                }
            }

            // Checks that the existing table matches the expected schema
            @Override
            public void b(pz _db) {
                final HashMap<String, px.a> _columnsWallpaperInfo = new HashMap<String, px.a>(8);
                // The flags mirror the CREATE statement: true for the NOT NULL columns, and 1 only
                // on id, the single PRIMARY KEY column.
                _columnsWallpaperInfo.put("id", new px.a("id", "INTEGER", true, 1));
                _columnsWallpaperInfo.put("title", new px.a("title", "TEXT", false, 0));
                _columnsWallpaperInfo.put("type", new px.a("type", "INTEGER", true, 0));
                _columnsWallpaperInfo.put("dcount", new px.a("dcount", "INTEGER", true, 0));
                _columnsWallpaperInfo.put("turl", new px.a("turl", "TEXT", false, 0));
                _columnsWallpaperInfo.put("url", new px.a("url", "TEXT", false, 0));
                _columnsWallpaperInfo.put("galleryImgPath", new px.a("galleryImgPath", "TEXT", false, 0));
                _columnsWallpaperInfo.put("lastModified", new px.a("lastModified", "INTEGER", true, 0));
                final HashSet<px.b> _foreignKeysWallpaperInfo = new HashSet<px.b>(0);
                final HashSet<px.d> _indicesWallpaperInfo = new HashSet<px.d>(0);
                final px _infoWallpaperInfo = new px("wallpaper_info", _columnsWallpaperInfo, _foreignKeysWallpaperInfo, _indicesWallpaperInfo);
                final px _existingWallpaperInfo = px.a(_db, "wallpaper_info");
                // A mismatch is not repaired. It fails the open with both the expected and the
                // found table in the message.
                if (!_infoWallpaperInfo.equals(_existingWallpaperInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle wallpaper_info(com.elbelix.customize.requests.bean.WallpaperBaseBean).\n"
                            + " Expected:\n" + _infoWallpaperInfo + "\n"
                            + " Found:\n" + _existingWallpaperInfo);
                }
            }
        }, "b988bab105b2df9ed988153333b24c1a", "045b2e85987fecb56cfa31e20b1aa51e");
        final qa.b _sqliteConfig = qa.b.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final qa _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public po b() {
        return new po(this, "wallpaper_info");
    }

    @Override
    public void clearAllTables() {
        // This blocks on disk work, so it must not be called on the main thread.
        super.assertNotMainThread();
        final pz _db = super.getOpenHelper().a();
        try {
            super.beginTransaction();
            // The delete commits as one transaction, and the checkpoint and VACUUM steps in
            // finally run whether or not it succeeds.
            _db.c("DELETE FROM `wallpaper_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Only the side effect of the checkpoint is wanted, so its result is closed at once.
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.d()) {
                // SQLite cannot VACUUM inside an open transaction, which is why this comes after
                // endTransaction.
                _db.c("VACUUM");
            }
        }
    }

    @Override
    public WallpaperCollection getWallpaperDao() {
        // Double-checked lazy creation. The volatile field lets this unsynchronized read see a
        // fully built DAO, and the lock makes sure only one instance is ever built.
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

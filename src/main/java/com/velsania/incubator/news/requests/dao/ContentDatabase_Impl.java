package com.velsania.incubator.news.requests.dao;

import java.util.HashMap;
import java.util.HashSet;

import app.launcher.DbChannelDao;
import app.launcher.DbChannelDaoImpl;
import app.launcher.NewsListBeanDao;
import app.launcher.NewsListBeanDaoImpl;
import app.launcher.VideoBeanDao;
import app.launcher.VideoBeanDaoImpl;
import app.launcher.pl;
import app.launcher.po;
import app.launcher.ps;
import app.launcher.px;
import app.launcher.pz;
import app.launcher.qa;

/**
 * Creates the schema for three tables, checks an existing file against it on open, and hands out
 * one DAO of each kind per instance.
 */
public final class ContentDatabase_Impl extends ContentDatabase {
  /**
   * Volatile so that the unlocked null check in each getter sees a fully built DAO published by
   * another thread.
   */
  private volatile NewsListBeanDao cachedNewListBeanDao;
  private volatile VideoBeanDao cachedVideoBeanDao;
  private volatile DbChannelDao cachedDbChannelBeanDao;
  @Override
  public qa a(pl config) {
    // The schema is written twice: as SQL in createAllTables and as column descriptions in b().
    // Any column change must be made in both places, or b() throws when the database opens.
    final ps _openCallback = new ps(config, new ps.a(2) {
      @Override
      public void createAllTables(pz _db) {
        // IF NOT EXISTS lets this run on a file that already holds some of these tables without
        // failing.
        _db.c("CREATE TABLE IF NOT EXISTS `NewListBean` (`id` INTEGER NOT NULL, `requestId` TEXT, `power_by` TEXT, `newsCountry` TEXT, `topList` TEXT, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `top` TEXT, `promotion` TEXT, `list` TEXT, `promotionList` TEXT, `newsList` TEXT, `activity_list` TEXT, `categoryType` INTEGER NOT NULL, `channels` TEXT, `isFirstGetData` INTEGER NOT NULL, `type` INTEGER NOT NULL, `show` INTEGER NOT NULL, `showtime` INTEGER NOT NULL, `source` TEXT, `absPosition` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isTops` INTEGER NOT NULL, `isvision` INTEGER NOT NULL, `stats_ext_info` TEXT, `name` TEXT, `icon` TEXT, `loadTime` INTEGER)");
        _db.c("CREATE TABLE IF NOT EXISTS `VideoBean` (`id` INTEGER NOT NULL, `requestId` TEXT, `power_by` TEXT, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryType` INTEGER NOT NULL, `list` TEXT, `type` INTEGER NOT NULL, `show` INTEGER NOT NULL, `showtime` INTEGER NOT NULL, `source` TEXT, `absPosition` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isTops` INTEGER NOT NULL, `isvision` INTEGER NOT NULL, `stats_ext_info` TEXT, `name` TEXT, `icon` TEXT, `loadTime` INTEGER)");
        _db.c("CREATE TABLE IF NOT EXISTS `DbChannelBean` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channels` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal is identical to the first string passed after the callback below; keep the
        // two the same.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"56a9a70b1b135e94d68c34047e7acdda\")");
      }

      @Override
      public void dropAllTables(pz _db) {
        // Only the three entity tables are dropped; room_master_table and its row stay in place.
        _db.c("DROP TABLE IF EXISTS `NewListBean`");
        _db.c("DROP TABLE IF EXISTS `VideoBean`");
        _db.c("DROP TABLE IF EXISTS `DbChannelBean`");
      }

      @Override
      public void a(pz _db) {
        // A null c_3 is skipped; otherwise each element gets a(_db) in index order, and the size
        // is read once before the loop.
        if (ContentDatabase_Impl.this.c_3 != null) {
          for (int _i = 0, _size = ContentDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
            ContentDatabase_Impl.this.c_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(pz _db) {
        // Field a is set before a(_db) and the c_3 elements run, so everything after this line
        // sees the opened _db.
        ContentDatabase_Impl.this.a = _db;
        ContentDatabase_Impl.this.a(_db);
        if (ContentDatabase_Impl.this.c_3 != null) {
          for (int _i = 0, _size = ContentDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
            ContentDatabase_Impl.this.c_3.get(_i).b(_db);
          }
        }
      }

      @Override
      public void b(pz _db) {
        // Capacity 27 equals the column count of NewListBean. Each entry repeats a column's name,
        // type and NOT NULL flag from createAllTables, with 1 only on primaryId.
        final HashMap<String, px.a> _columnsNewListBean = new HashMap<String, px.a>(27);
        _columnsNewListBean.put("id", new px.a("id", "INTEGER", true, 0));
        _columnsNewListBean.put("requestId", new px.a("requestId", "TEXT", false, 0));
        _columnsNewListBean.put("power_by", new px.a("power_by", "TEXT", false, 0));
        _columnsNewListBean.put("newsCountry", new px.a("newsCountry", "TEXT", false, 0));
        _columnsNewListBean.put("topList", new px.a("topList", "TEXT", false, 0));
        _columnsNewListBean.put("primaryId", new px.a("primaryId", "INTEGER", true, 1));
        _columnsNewListBean.put("top", new px.a("top", "TEXT", false, 0));
        _columnsNewListBean.put("promotion", new px.a("promotion", "TEXT", false, 0));
        _columnsNewListBean.put("list", new px.a("list", "TEXT", false, 0));
        _columnsNewListBean.put("promotionList", new px.a("promotionList", "TEXT", false, 0));
        _columnsNewListBean.put("newsList", new px.a("newsList", "TEXT", false, 0));
        _columnsNewListBean.put("activity_list", new px.a("activity_list", "TEXT", false, 0));
        _columnsNewListBean.put("categoryType", new px.a("categoryType", "INTEGER", true, 0));
        _columnsNewListBean.put("channels", new px.a("channels", "TEXT", false, 0));
        _columnsNewListBean.put("isFirstGetData", new px.a("isFirstGetData", "INTEGER", true, 0));
        _columnsNewListBean.put("type", new px.a("type", "INTEGER", true, 0));
        _columnsNewListBean.put("show", new px.a("show", "INTEGER", true, 0));
        _columnsNewListBean.put("showtime", new px.a("showtime", "INTEGER", true, 0));
        _columnsNewListBean.put("source", new px.a("source", "TEXT", false, 0));
        _columnsNewListBean.put("absPosition", new px.a("absPosition", "INTEGER", true, 0));
        _columnsNewListBean.put("position", new px.a("position", "INTEGER", true, 0));
        _columnsNewListBean.put("isTops", new px.a("isTops", "INTEGER", true, 0));
        _columnsNewListBean.put("isvision", new px.a("isvision", "INTEGER", true, 0));
        _columnsNewListBean.put("stats_ext_info", new px.a("stats_ext_info", "TEXT", false, 0));
        _columnsNewListBean.put("name", new px.a("name", "TEXT", false, 0));
        _columnsNewListBean.put("icon", new px.a("icon", "TEXT", false, 0));
        // loadTime is the only nullable INTEGER column, so its flag is false.
        _columnsNewListBean.put("loadTime", new px.a("loadTime", "INTEGER", false, 0));
        final HashSet<px.b> _foreignKeysNewListBean = new HashSet<px.b>(0);
        final HashSet<px.d> _indicesNewListBean = new HashSet<px.d>(0);
        final px _infoNewListBean = new px("NewListBean", _columnsNewListBean, _foreignKeysNewListBean, _indicesNewListBean);
        final px _existingNewListBean = px.a(_db, "NewListBean");
        // Any difference between the expected description and the one read from _db, such as an
        // extra or missing column, aborts the open with both descriptions in the message.
        if (! _infoNewListBean.equals(_existingNewListBean)) {
          throw new IllegalStateException("Migration didn't properly handle NewListBean(com.velsania.incubator.news.requests.response.NewListBean).\n"
                  + " Expected:\n" + _infoNewListBean + "\n"
                  + " Found:\n" + _existingNewListBean);
        }
        // 18 columns: the NewListBean set without newsCountry, topList, top, promotion,
        // promotionList, newsList, activity_list, channels and isFirstGetData.
        final HashMap<String, px.a> _columnsVideoBean = new HashMap<String, px.a>(18);
        _columnsVideoBean.put("id", new px.a("id", "INTEGER", true, 0));
        _columnsVideoBean.put("requestId", new px.a("requestId", "TEXT", false, 0));
        _columnsVideoBean.put("power_by", new px.a("power_by", "TEXT", false, 0));
        _columnsVideoBean.put("primaryId", new px.a("primaryId", "INTEGER", true, 1));
        _columnsVideoBean.put("categoryType", new px.a("categoryType", "INTEGER", true, 0));
        _columnsVideoBean.put("list", new px.a("list", "TEXT", false, 0));
        _columnsVideoBean.put("type", new px.a("type", "INTEGER", true, 0));
        _columnsVideoBean.put("show", new px.a("show", "INTEGER", true, 0));
        _columnsVideoBean.put("showtime", new px.a("showtime", "INTEGER", true, 0));
        _columnsVideoBean.put("source", new px.a("source", "TEXT", false, 0));
        _columnsVideoBean.put("absPosition", new px.a("absPosition", "INTEGER", true, 0));
        _columnsVideoBean.put("position", new px.a("position", "INTEGER", true, 0));
        _columnsVideoBean.put("isTops", new px.a("isTops", "INTEGER", true, 0));
        _columnsVideoBean.put("isvision", new px.a("isvision", "INTEGER", true, 0));
        _columnsVideoBean.put("stats_ext_info", new px.a("stats_ext_info", "TEXT", false, 0));
        _columnsVideoBean.put("name", new px.a("name", "TEXT", false, 0));
        _columnsVideoBean.put("icon", new px.a("icon", "TEXT", false, 0));
        _columnsVideoBean.put("loadTime", new px.a("loadTime", "INTEGER", false, 0));
        final HashSet<px.b> _foreignKeysVideoBean = new HashSet<px.b>(0);
        final HashSet<px.d> _indicesVideoBean = new HashSet<px.d>(0);
        final px _infoVideoBean = new px("VideoBean", _columnsVideoBean, _foreignKeysVideoBean, _indicesVideoBean);
        final px _existingVideoBean = px.a(_db, "VideoBean");
        if (! _infoVideoBean.equals(_existingVideoBean)) {
          throw new IllegalStateException("Migration didn't properly handle VideoBean(com.velsania.incubator.news.requests.response.VideoBean).\n"
                  + " Expected:\n" + _infoVideoBean + "\n"
                  + " Found:\n" + _existingVideoBean);
        }
        // DbChannelBean has only its key and one nullable text column.
        final HashMap<String, px.a> _columnsDbChannelBean = new HashMap<String, px.a>(2);
        _columnsDbChannelBean.put("primaryId", new px.a("primaryId", "INTEGER", true, 1));
        _columnsDbChannelBean.put("channels", new px.a("channels", "TEXT", false, 0));
        final HashSet<px.b> _foreignKeysDbChannelBean = new HashSet<px.b>(0);
        final HashSet<px.d> _indicesDbChannelBean = new HashSet<px.d>(0);
        final px _infoDbChannelBean = new px("DbChannelBean", _columnsDbChannelBean, _foreignKeysDbChannelBean, _indicesDbChannelBean);
        final px _existingDbChannelBean = px.a(_db, "DbChannelBean");
        if (! _infoDbChannelBean.equals(_existingDbChannelBean)) {
          throw new IllegalStateException("Migration didn't properly handle DbChannelBean(com.velsania.incubator.news.requests.response.DbChannelBean).\n"
                  + " Expected:\n" + _infoDbChannelBean + "\n"
                  + " Found:\n" + _existingDbChannelBean);
        }
      }
    }, "56a9a70b1b135e94d68c34047e7acdda", "21043c3b5678c72572bc7f2d66deee54");
    final qa.b _sqliteConfig = qa.b.a(config.b)
        .a(config.c)
        .a(_openCallback)
        .a();
    final qa _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public po b() {
    // Names the same three tables that createAllTables makes and clearAllTables empties; a new
    // table belongs in all three places.
    return new po(this, "NewListBean","VideoBean","DbChannelBean");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final pz _db = super.getOpenHelper().a();
    try {
      // The three DELETEs share one transaction; setTransactionSuccessful is reached only if all
      // three return normally.
      super.beginTransaction();
      _db.c("DELETE FROM `NewListBean`");
      _db.c("DELETE FROM `VideoBean`");
      _db.c("DELETE FROM `DbChannelBean`");
      super.setTransactionSuccessful();
    } finally {
      // These steps run in finally, so the checkpoint and VACUUM also happen after a failed
      // DELETE.
      super.endTransaction();
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rebuilds the file to release the pages freed by the deletes; it is skipped whenever
      // _db.d() is true.
      if (!_db.d()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public NewsListBeanDao newListBeanDao() {
    // Double-checked locking: there is at most one NewsListBeanDaoImpl per database instance, and
    // no lock is taken once it exists.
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
    // Same pattern as newListBeanDao(); the lock is this object, shared by all three getters.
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
    // Same pattern; there is one DbChannelDaoImpl per instance.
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

/*
 * Stores wallpaper records in the wallpaper_info table through Room. The constructor builds two
 * statement adapters: one binds all eight columns for inserts, the other binds only the id for
 * deletes. insert and delete each run their adapter inside a transaction, while getByIds and
 * getAll run SELECT queries and copy every cursor row into a new WallpaperBean.
 */
package app.launcher;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallpaperDaoImpl implements WallpaperCollection {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public WallpaperDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<WallpaperBean>(db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict fail this statement and makes insert
                // throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `wallpaper_info`(`id`,`title`,`type`,`dcount`,`turl`,`url`,`galleryImgPath`,`lastModified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallpaperBean value) {
                bindEntity(stmt, value);
            }

            // Placeholder indexes are one-based and follow the column order of the INSERT, so
            // reordering either one shifts every value into the wrong column.
            public void bindEntity(SupportSQLiteStatement stmt, WallpaperBean value) {
                stmt.bindLong(1, value.getId());
                // Nullable strings take bindNull because bindString rejects a null argument.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindLong(3, value.getType());
                stmt.bindLong(4, value.getDcount());
                if (value.getTurl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTurl());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
                if (value.getGalleryImgPath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGalleryImgPath());
                }
                // Primitive fields always bind a number, so type, dcount and lastModified are
                // never written as NULL from here.
                stmt.bindLong(8, value.getLastModified());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WallpaperBean>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `wallpaper_info` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallpaperBean value) {
                bindEntity(stmt, value);
            }

            public void bindEntity(SupportSQLiteStatement stmt, WallpaperBean value) {
                // Only the id reaches the DELETE, so the other fields of the passed bean are
                // ignored and a bean whose id has no row deletes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
    }
    @Override
    public void insert(WallpaperBean item) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back before the exception propagates.
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(WallpaperBean paper) {
        this.db.beginTransaction();
        try {
            // handle binds the bean's id and executes the DELETE; the affected-row count it
            // returns is not passed back to the caller.
            this.deleteAdapter.handle(paper);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<WallpaperBean> getByIds(int[] ids) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // For ids {5, 9} the SQL becomes SELECT * FROM wallpaper_info WHERE id IN (?,?), with 5
        // bound to slot 1 and 9 to slot 2.
        stringBuilder.append("SELECT * FROM wallpaper_info WHERE id IN (");
        // A null array throws NullPointerException here before any query is built.
        int length = ids.length;
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        // The argument count must equal the number of placeholders so every ? receives a value.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), length + 0);
        int stringPosition = 1;
        int length2 = ids.length;
        for (int i = 0; i < length2; i++) {
            acquire.bindLong(stringPosition, (long) ids[i]);
            stringPosition++;
        }
        // Each matching row appears once even if an id repeats in the array, ids with no row are
        // simply absent, and the result order is not tied to the array order.
        Cursor query = this.db.query(acquire);
        try {
            // Column indexes are resolved once by name, so SELECT * works regardless of column
            // order, and a missing column throws IllegalArgumentException.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("dcount");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("turl");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("galleryImgPath");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("lastModified");
            // getCount only sizes the list; rows are added as moveToNext advances from before the
            // first row.
            List<WallpaperBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                WallpaperBean wallpaper = new WallpaperBean();
                wallpaper.setId(query.getInt(columnIndexOrThrow));
                wallpaper.setTitle(query.getString(columnIndexOrThrow2));
                wallpaper.setType(query.getInt(columnIndexOrThrow3));
                wallpaper.setDcount(query.getInt(columnIndexOrThrow4));
                wallpaper.setTurl(query.getString(columnIndexOrThrow5));
                wallpaper.setUrl(query.getString(columnIndexOrThrow6));
                wallpaper.setGalleryImgPath(query.getString(columnIndexOrThrow7));
                wallpaper.setLastModified(query.getLong(columnIndexOrThrow8));
                arrayList.add(wallpaper);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query run even when mapping throws, returning
            // the pooled query object for reuse.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<WallpaperBean> getAll() {
        // No WHERE or ORDER BY clause, so every row comes back in whatever order SQLite yields.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from wallpaper_info", 0);
        Cursor query = this.db.query(acquire);
        try {
            // Mapping mirrors getByIds column for column; a table change must be made in both
            // methods and in the insert binder.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("dcount");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("turl");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("galleryImgPath");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("lastModified");
            List<WallpaperBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                WallpaperBean wallpaper = new WallpaperBean();
                wallpaper.setId(query.getInt(columnIndexOrThrow));
                wallpaper.setTitle(query.getString(columnIndexOrThrow2));
                wallpaper.setType(query.getInt(columnIndexOrThrow3));
                wallpaper.setDcount(query.getInt(columnIndexOrThrow4));
                wallpaper.setTurl(query.getString(columnIndexOrThrow5));
                wallpaper.setUrl(query.getString(columnIndexOrThrow6));
                wallpaper.setGalleryImgPath(query.getString(columnIndexOrThrow7));
                wallpaper.setLastModified(query.getLong(columnIndexOrThrow8));
                arrayList.add(wallpaper);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }

    }
}

/*
 * Opens an SQLite database of three tables (apps, icons, stat) and counts its users: callers wrap
 * each access in acquire and release. When the count falls back to its base value of 1, a delayed
 * message is posted on closeHandler, and onMessage closes the database about 5 seconds later if it
 * is still unused. Any change of stored schema version, up or down, drops all three tables and
 * recreates them empty.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

public class AppInfoDbHelper extends SQLiteOpenHelper implements WeakCallbackHandler.MessageListener {
    // Starts at 1 for the helper itself; the database is closed a while after the last user releases it
    private int openCount = 1;
    private Handler closeHandler;

    public AppInfoDbHelper(Context context) {
        // The schema version is 2; a file stored under any other version goes through onUpgrade or
        // onDowngrade, and both of them discard all data.
        super(context, "app_info.db", null, 2);
        closeHandler = WeakCallbackHandler.create(this);
    }

    public void acquire() {
        synchronized (this) {
            // The count only reaches 0 or below when release is called more often than acquire,
            // and after that the object refuses new users.
            if (openCount <= 0) {
                throw new IllegalStateException("attempt to re-open an " + "already-closed object: " + this);
            }
            openCount++;
        }
    }

    public void release() {
        boolean isClose = false;
        synchronized (this) {
            // True only when the count returns to the helper's own 1. For example, 1 then acquire
            // gives 2, and release back to 1 schedules a close, while going from 3 to 2 does not.
            isClose = (--openCount) == 1;
        }
        if (isClose)
            scheduleClose();
    }

    private void scheduleClose() {
        // Removing any pending close first restarts the 5 second wait, so a burst of short uses
        // closes the database once, after the last one.
        closeHandler.removeMessages(1);
        closeHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                synchronized (this) {
                    // Checked again under the lock because a caller may have acquired during the
                    // delay; a count of 2 here keeps the database open.
                    if (openCount == 1)
                        close();
                }
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAppsTable(db);
        createIconsTable(db);
        createStatTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTables(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
    }

    private void createAppsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS apps (component TEXT NOT NULL PRIMARY KEY, label TEXT, icon_id INTEGER NOT NULL DEFAULT -1, system_state TEXT);");
    }

    private void createIconsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icons (_id INTEGER PRIMARY KEY, icon BLOB, pkg TEXT NOT NULL, res_id INTEGER NOT NULL DEFAULT -1, lastUpdated INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 0);");
    }

    private void createStatTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stat (component TEXT NOT NULL PRIMARY KEY, sun INTEGER NOT NULL DEFAULT 0, mon INTEGER NOT NULL DEFAULT 0, tues INTEGER NOT NULL DEFAULT 0, wed INTEGER NOT NULL DEFAULT 0, thur INTEGER NOT NULL DEFAULT 0, fri INTEGER NOT NULL DEFAULT 0, sat INTEGER NOT NULL DEFAULT 0, total_count INTEGER NOT NULL DEFAULT 0, lastTime INTEGER NOT NULL DEFAULT 0, lastTimeReal INTEGER NOT NULL DEFAULT 0, last_search_time INTEGER NOT NULL DEFAULT 0);");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS apps");
        db.execSQL("DROP TABLE IF EXISTS icons");
        db.execSQL("DROP TABLE IF EXISTS stat");

        // Recreating here means both version paths end with the current schema.
        onCreate(db);
    }
}

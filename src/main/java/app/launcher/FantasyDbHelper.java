/*
 * Opens or creates fantasy.db at schema version 1 with CorruptionHandler as its error handler, and
 * creates the f_d table on first open.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FantasyDbHelper extends SQLiteOpenHelper{
    public FantasyDbHelper(Context context) {
        super(context, "fantasy.db", null, 1, new CorruptionHandler());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key (f_id, d_id) is what makes FantasyDatabase's replace calls
        // overwrite an existing pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS f_d(f_id TEXT, d_id TEXT ,status INTEGER,upd_time INTEGER,upl_time INTEGER,extra1 TEXT,extra2 TEXT, extra3 TEXT, has_up INTEGER, PRIMARY KEY(f_id,d_id));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

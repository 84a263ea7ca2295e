/*
 * Opens the SQLite file alex.db at schema version 7, and creates four tables from the
 * CREATE_TABLE_SQL constants of their table classes. An upgrade drops the tables that the old
 * version needs rebuilt and then reruns the full create.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(final Context context) {
        super(context, "alex.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableSchema.CREATE_TABLE_SQL);
        db.execSQL(SessionTable.CREATE_TABLE_SQL);
        db.execSQL(SessionEventTable.CREATE_TABLE_SQL);
        db.execSQL(DownloadStatTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks test exact old versions, not ranges. Going from 5 to 7 drops t_s_e and t_d_s,
        // then onCreate runs all four creates. An old version of 3 drops nothing before onCreate.
        if(oldVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS t_e");
        }

        if(oldVersion == 2) {
            db.execSQL("DROP TABLE IF EXISTS t_e");
            db.execSQL("DROP TABLE IF EXISTS t_s");
        }

        if(oldVersion == 4 || oldVersion == 5 || oldVersion == 6) {
            db.execSQL("DROP TABLE IF EXISTS t_s_e");
            db.execSQL("DROP TABLE IF EXISTS t_d_s");
        }

        onCreate(db);
    }
}

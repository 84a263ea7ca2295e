/*
 * Opens the push client's SQLite database; on first creation the helper commits an empty
 * transaction, and version changes run no statements.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class PushDatabaseHelper extends SQLiteOpenHelper{


    public PushDatabaseHelper(Context context){
        // Database "push_db" at version 1. onCreate creates no tables.
        super(context, "push_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();

        // Marking success before endTransaction makes it commit rather than roll back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

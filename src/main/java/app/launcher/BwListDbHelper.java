/*
 * Opens the SQLite database named optimizer at schema version 2. On first creation it builds a
 * single bwlist table whose rows hold a package name, extra text and an integer type.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BwListDbHelper extends SQLiteOpenHelper {

    public BwListDbHelper(Context context) {
        super(context,"optimizer",null,2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE bwlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_pkg TEXT,_extra TEXT,_type INTEGER);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}

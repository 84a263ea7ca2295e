package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offer database behind DatabaseManager: table STK_O_E holds the shown offers that wait for
 * upload, with the columns OfferDao reads and writes.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "stark_offer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS STK_O_E (_id INTEGER PRIMARY KEY AUTOINCREMENT, o_id TEXT,"
                + " o_l TEXT, o_d TEXT, o_iu TEXT, o_bu TEXT, o_s TEXT, o_t TEXT, o_c TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps small key/value settings as text in a share_data table, reached through the content
 * resolver at DbProvider's share-data URI. ShareDataSchema creates the table. saveValue writes one
 * key, loadValue reads its value back as a String, and saveSupaNo stores a string under a fixed
 * key.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.ellalor.account.core.data.DbProvider;

public class ShareDataStore {

    public static class ShareDataSchema {
        public static void createTable(SQLiteDatabase db) {
            // The unique key with ON CONFLICT REPLACE removes an existing row for the same key
            // before inserting. Saving "a" twice leaves one row holding the latest value, under a
            // new s_id.
            String shareDataTableSql = "CREATE TABLE IF NOT EXISTS share_data ( " +
                    "s_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "s_k TEXT NOT NULL," +
                    "s_v TEXT," +
                    "UNIQUE(s_k) ON CONFLICT REPLACE" + ");";
            db.execSQL(shareDataTableSql);
        }
    }

    public static <T> boolean saveValue(Context context, String key, T value) {
        ContentValues values = new ContentValues(2);
        values.put("s_k", key);
        // value must be non-null because getClass is called on it. Matching is on the simple class
        // name, so an Integer 5 is stored as "5"; any other type returns false without writing.
        Class<?> valueClass = value.getClass();
        // only boxed primitives and strings are stored, as text
        switch (valueClass.getSimpleName()) {
            case "Boolean":
            case "Long":
            case "Integer":
            case "Float":
            case "Double":
            case "String":
                try {
                    values.put("s_v", String.valueOf(value));
                    // Success means the provider returned a URI; any exception from the insert
                    // yields false.
                    return context.getContentResolver().insert(DbProvider.getShareDataUri(context), values) != null;
                } catch (Exception e) {
                    return false;
                }
            default:
                return false;
        }
    }

    public static String loadValue(Context context, String key) {
        Cursor cursor = context.getContentResolver().query(DbProvider.getShareDataUri(context), null, "s_k=?", new String[]{
                key
        }, null);

        String value = null;
        if (cursor != null) {
            try {
                // Only the first row is read. A missing key, a null cursor or an exception while
                // reading all give null.
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("s_v"));
                }
            } catch (Exception e) {
            } finally {
                CommonUtil.closeQuietly(cursor);
            }
        }

        return value;
    }

    public static void saveSupaNo(Context context, String supa) {
        ShareDataStore.saveValue(context, "Key_supa_no", supa);
    }
}

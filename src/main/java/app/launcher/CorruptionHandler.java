package app.launcher;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.util.List;

/**
 * Removes corrupted database files so the next open recreates an empty schema.
 */
final class CorruptionHandler implements DatabaseErrorHandler {

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        // first we check if the database is open or not
        if (!dbObj.isOpen()) {
            // database is not open. Lets delete it.
            String path = dbObj.getPath();
            deleteByPath(path);
            return;
        }

        // The attached list must be read before closing. On Android it includes the main database,
        // so deleting it also covers the main file.
        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                // Get the database's list of attached databases.
                attachedDbs = dbObj.getAttachedDbs();
            } catch (SQLiteException e) {
                // can't get attachedDb list. do nothing
            }

            try {
                // close database
                dbObj.close();
            } catch (SQLiteException e) {
                // can't close the database. do nothing.
            }
        } finally {
            // Delete all files of the corrupted database and its attached databases.
            if (attachedDbs != null) {
                for (Pair<String, String> p : attachedDbs) {
                    deleteByPath(p.second);
                }
            } else {
                // Delete the database on the main database file path
                deleteByPath(dbObj.getPath());
            }
        }
    }

    /**
     * Deletes a database including its journal file and other auxiliary files
     * that may have been created by the database engine.
     * <p/>
     * The database should be closed before calling this function.
     *
     * @param databasePath The path of the database to delete.
     */
    void deleteByPath(String databasePath) {
        // In-memory and blank paths have no files to delete. A null path throws before the try.
        if (databasePath.equalsIgnoreCase(":memory:") || databasePath.trim().length() == 0) {
            return;
        }
        try {
            File f = new File(databasePath);
            // SQLiteDatabase.deleteDatabase also removes journal and side files. The fallback
            // passes only the file name, so it resolves inside the app's databases directory.
            if (Build.VERSION.SDK_INT >= 16) {
                deleteFile(f);
            } else {
                deleteWithContext(FantasyCore.getAppContext(), f);
            }
        } catch (Exception mex) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void deleteFile(File file) {
        SQLiteDatabase.deleteDatabase(file);
    }

    void deleteWithContext(Context con, File f) {
        con.deleteDatabase(f.getName());
    }
}

/*
 * Shares one SQLiteDatabase from a DbHelper among callers, using a reference count. The first open
 * call opens the database and the close that balances the last open closes it. The singleton keeps
 * only the application context. Each open call must be paired with exactly one closeDatabase call.
 */
package app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static volatile DatabaseManager instance;
    private DbHelper dbHelper;
    private AtomicInteger openCount;
    private Context context;
    private SQLiteDatabase database;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Keeping only the application context means the singleton does not hold the
                    // caller's context.
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        openCount = new AtomicInteger();
    }

    public SQLiteDatabase openWritableDatabase() {
        synchronized (DatabaseManager.class) {
            // the database is opened by the first user and closed by the last one
            if (openCount.incrementAndGet() == 1) {
                database = dbHelper.getWritableDatabase();
            }
        }
        return database;
    }

    public SQLiteDatabase openReadableDatabase() {
        synchronized (DatabaseManager.class) {
            // The first caller decides whether the database is writable or readable. Later callers
            // get that same instance whichever method they call.
            if (openCount.incrementAndGet() == 1) {
                database = dbHelper.getReadableDatabase();
            }
        }
        return database;
    }

    public void closeDatabase() {
        synchronized (DatabaseManager.class) {
            // Only the close that brings the count back to zero closes the database. Errors from
            // closing are ignored.
            if (openCount.decrementAndGet() == 0) {
                try {
                    database.close();
                } catch (Exception ignored) {}
            }
        }
    }
}

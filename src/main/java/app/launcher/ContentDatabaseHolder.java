/*
 * Holds one process-wide instance that owns the Room database "content.db". getInstance creates
 * the holder on the first call under a class lock and keeps the application context. initDataBase
 * must run before getContentDatabase, which returns null until then. The database is built with a
 * single migration from schema 1 to 2.
 */
package app.launcher;

import android.content.Context;

import com.velsania.incubator.news.requests.dao.ContentDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class ContentDatabaseHolder {

    private static ContentDatabaseHolder instance;
    private Context context;
    private ContentDatabase database;

    private ContentDatabaseHolder(Context context) {
        this.context = context;
    }

    public static ContentDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentDatabaseHolder.class) {
                if (instance == null) {
                    // Keeping the application context rather than the caller's context avoids
                    // holding a short-lived component for the life of the process.
                    instance = new ContentDatabaseHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void initDataBase() {
        // Once built, the database is kept, so repeated calls do not rebuild it.
        if (database == null) {
            database = Room.databaseBuilder(context, ContentDatabase.class, "content.db")
                    .addMigrations(migration)
                    .build();
        }
    }

    public ContentDatabase getContentDatabase() {
        return database;
    }

    /**
     * Used only for the schema 1 to 2 upgrade. It adds a nullable activity_list TEXT column to
     * NewListBean, then stores a flag through ContentSettings recording that the upgrade ran.
     */
    final Migration migration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE NewListBean  ADD COLUMN activity_list TEXT");
            ContentSettings.setDatabaseUpdated(context, true);
        }
    };
}

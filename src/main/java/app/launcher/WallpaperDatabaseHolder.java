/*
 * Lazily creates one process-wide Room database for theme wallpapers and returns that same
 * instance to every caller, using a double-checked singleton holder and a version 3 to 4
 * migration.
 */
package app.launcher;

import android.content.Context;

import com.elbelix.customize.requests.db.ThemeWallpaperDb;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class WallpaperDatabaseHolder {
    private static volatile WallpaperDatabaseHolder instance = null;
    private ThemeWallpaperDb database;

    private WallpaperDatabaseHolder() {
    }

    public static WallpaperDatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (WallpaperDatabaseHolder.class) {
                if (instance == null)
                    instance = new WallpaperDatabaseHolder();
            }
        }
        return instance;
    }

    /**
     * Only the first call's context is used, turned into the application context so no
     * shorter-lived context is retained; main-thread queries are allowed.
     */
    public synchronized ThemeWallpaperDb getDatabase(Context context) {
        if (null == database) {
            database = Room.databaseBuilder(context.getApplicationContext(),
                    ThemeWallpaperDb.class, "theme_wallapper_db").allowMainThreadQueries().addMigrations(MIGRATION_3_4).build();
        }
        return database;
    }

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows from version 3 get lastModified 1000000, since adding a NOT NULL column needs a
            // default.
            database.execSQL("ALTER TABLE wallpaper_info "
                    + " ADD COLUMN lastModified INTEGER NOT NULL DEFAULT 1000000");
        }
    };
}

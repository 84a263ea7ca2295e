/*
 * Declares the Room database type that hands out the wallpaper DAO.
 */
package com.elbelix.customize.requests.db;

import app.launcher.WallpaperCollection;
import androidx.room.RoomDatabase;

public abstract class ThemeWallpaperDb extends RoomDatabase {
    public abstract WallpaperCollection getWallpaperDao();
}

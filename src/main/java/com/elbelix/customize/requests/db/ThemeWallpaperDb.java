package com.elbelix.customize.requests.db;

import app.launcher.WallpaperCollection;
import app.launcher.pq;

/**
 * Exposes the wallpaper DAO; ThemeWallpaperDb_Impl creates it once, on first request.
 */
public abstract class ThemeWallpaperDb extends pq {
    public abstract WallpaperCollection getWallpaperDao();
}

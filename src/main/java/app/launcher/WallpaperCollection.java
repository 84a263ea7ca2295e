/*
 * Contract for a store of WallpaperBean objects: read all, read those matching an id array, insert
 * one and delete one.
 */
package app.launcher;

import java.util.List;

public interface WallpaperCollection {

    List<WallpaperBean> getAll();

    List<WallpaperBean> getByIds(int[] ids);

    void insert(WallpaperBean wallpaper );

    void delete(WallpaperBean wallpaper );
}

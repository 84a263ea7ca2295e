package app.launcher;

import java.util.List;

public interface WallpaperCollection {

    List<WallpaperBean> getItems();

    /**
     * The ids are compared against WallpaperBean.getId values.
     */
    List<WallpaperBean> getItemsByIds(int[] ids);

    void add(WallpaperBean wallpaper );

    void remove(WallpaperBean wallpaper );
}

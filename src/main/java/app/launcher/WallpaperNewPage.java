/*
 * Serializable page of new wallpapers with an end flag and no version field.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

public class WallpaperNewPage implements Serializable{
    /**
     * Serializing this page requires serializable list elements. The end flag defaults to false.
     */
    private List<WallpaperBean> wallpaperNewList;
    private boolean end;

    public List<WallpaperBean> getWallpaperNewList() {
        return wallpaperNewList;
    }

    public void setWallpaperNewList(List<WallpaperBean> wallpaperNewList) {
        this.wallpaperNewList = wallpaperNewList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}

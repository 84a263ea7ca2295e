/*
 * Serializable page of popular wallpapers with a version number and an end flag.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

public class WallpaperHotPage implements Serializable{
    /**
     * Serializing this page also requires the list and its WallpaperBean elements to be
     * serializable.
     */
    private List<WallpaperBean> wallpaperHotList;
    /**
     * The version defaults to 0 and the end flag to false until they are set.
     */
    private int version;
    private boolean end;

    public List<WallpaperBean> getWallpaperHotList() {
        return wallpaperHotList;
    }

    public void setWallpaperHotList(List<WallpaperBean> wallpaperHotList) {
        this.wallpaperHotList = wallpaperHotList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}

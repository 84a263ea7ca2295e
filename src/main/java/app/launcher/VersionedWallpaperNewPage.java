/*
 * Serializable page of new wallpapers with a version number and an end flag.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

public class VersionedWallpaperNewPage implements Serializable {
    /**
     * Serializing this page also requires the list and its WallpaperBean elements to be
     * serializable.
     */
    private List<WallpaperBean> wallpaperNewList;
    /**
     * The version defaults to 0 and the end flag to false until they are set.
     */
    private int version;
    private boolean end;

    public List<WallpaperBean> getWallpaperNewList() {
        return wallpaperNewList;
    }

    public void setWallpaperNewList(List<WallpaperBean> wallpaperNewList) {
        this.wallpaperNewList = wallpaperNewList;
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

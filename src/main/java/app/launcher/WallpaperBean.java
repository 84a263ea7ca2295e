/*
 * Common base for the image and live wallpaper records: id, title, type code, count, two links, a
 * gallery path, a modification time and a loading flag. The list pages that ThemeWallpaperApi
 * parses hold these as WallpaperBean, with each element's real class chosen from its type code.
 */
package app.launcher;

import java.io.Serializable;

public class WallpaperBean implements Serializable {
    private String resultCode;
    private int id;
    private String title;
    /**
     * The parsers use this code to pick the subclass: 1 yields LiveWallpaperBean and any other
     * value ImageWallpaperBean. So getType on a list element also tells which cast is valid.
     */
    private int type;
    private int dcount;
    private boolean loadingImageComplete; //Mark if image loading is completed.
    private String turl;
    private String url;
    private String galleryImgPath;
    private long lastModified;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public boolean isLoadingImageComplete() {
        return loadingImageComplete;
    }

    public void setLoadingImageComplete(boolean loadingImageComplete) {
        this.loadingImageComplete = loadingImageComplete;
    }

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGalleryImgPath() {
        return galleryImgPath;
    }

    public void setGalleryImgPath(String galleryImgPath) {
        this.galleryImgPath = galleryImgPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}

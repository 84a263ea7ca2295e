/*
 * Plain serializable record for one banner entry: numeric id, type and theme id plus link, image
 * and title strings, read and written through bean getters and setters.
 */
package app.launcher;

import java.io.Serializable;

/**
 * No constructor is declared, so the numeric fields start at 0 and the strings at null until a
 * setter runs.
 */
public class BannerBean implements Serializable {
    private int id;
    private String url;
    private int type;
    private String imgurl;
    private String title;
    private int themeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}

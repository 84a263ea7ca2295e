/*
 * A feed news entry. On top of NewsBase's shared fields it adds a title, an image list, three link
 * strings and two flags, each exposed through a plain getter and setter.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

/**
 * A news item of the feed (type 1): title, images, its links (detail, source, share) and flags.
 */
public class NewsItem extends NewsBase implements Serializable {
    private String title;
    private List<ImageInfo> images;
    private String durl;
    private String ourl;
    private String surl;
    private boolean hot;
    /**
     * is_third is an int, not a boolean, so callers compare it with a number.
     */
    private int is_third;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImages;
     * getImages returns null until a list is set.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public String getDurl() {
        return durl;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getIs_third() {
        return is_third;
    }

    public void setIs_third(int is_third) {
        this.is_third = is_third;
    }
}

/*
 * A serializable bean with no logic of its own: each field is read and written only through its
 * getter and setter. PhotoSize also implements Serializable, which lets the sizes list serialize
 * along with the photo when the list type does.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

/**
 * A photo of a feed item or photo set: its sizes, original URL, local download path and progress, title and place in the set.
 */
public class PhotoItem implements Serializable {
    private String origin_url;
    private String local_url;
    /**
     * Download progress. Nothing here bounds it, so keeping it within a range such as 0 to 100 is
     * up to whoever sets it.
     */
    private int percent;
    private String photo_title;
    private List<PhotoSize> sizes;
    private int index;
    private int count;

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getPhoto_title() {
        return photo_title;
    }

    public void setPhoto_title(String photo_title) {
        this.photo_title = photo_title;
    }

    public List<PhotoSize> getSizes() {
        return sizes;
    }

    /**
     * Stores the given list itself, and getSizes hands that same list back, so changes the caller
     * makes later show up here.
     */
    public void setSizes(List<PhotoSize> sizes) {
        this.sizes = sizes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    /**
     * No check here keeps index below count.
     */
    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Holds one feed campaign as plain fields, each with its own getter and setter. No code links the
 * fields, checks them or derives one from another, so any rule about which time or flag wins is
 * left to the caller. Because the class is Serializable, a whole campaign can be written out and
 * read back through Java serialization.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

/**
 * A feed campaign (type 90001 headline button, 90002 floating badge): title, landing URL, images and its times in epoch seconds.
 */
public class Campaign implements Serializable {
    private long id;
    private int type;
    private String title;
    private String ourl;
    private List<ImageInfo> images;
    private int start_time;
    private int end_time;
    private int campaign_end_time;
    private int countdown_flag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * through getImages.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getCampaign_end_time() {
        return campaign_end_time;
    }

    public void setCampaign_end_time(int campaign_end_time) {
        this.campaign_end_time = campaign_end_time;
    }

    public int getCountdown_flag() {
        return countdown_flag;
    }

    public void setCountdown_flag(int countdown_flag) {
        this.countdown_flag = countdown_flag;
    }
}

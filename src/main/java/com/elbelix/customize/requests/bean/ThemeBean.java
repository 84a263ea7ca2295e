/*
 * Holds one theme's strings, counts, image arrays, tags and applied flags, and passes them between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order. drawables and themeHotTag are never written, so a copy made through CREATOR has
 * null drawables and an empty tag list. The getters and setters store and return fields directly,
 * so arrays and the list are shared rather than copied.
 */
package com.elbelix.customize.requests.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeTag;

public class ThemeBean implements Parcelable {
    private int id;
    private String title;
    private String pname;
    private String gpurl;
    private String zipurl;

    /**
     * Starts at -1 rather than 0 for a bean built with the no-argument constructor; a parceled
     * copy keeps whatever value was written.
     */
    private int dcount = -1;

    private String cloudIcon1;
    private String cloudIcon2;
    private String cloudIcon3;
    private String cloudIcon4;

    private String author;
    private int size;

    private String timg;
    private String fbid;
    private String meta;
    private String[] hdImg;
    private int[] hdPreview;
    /**
     * Not parceled, so it exists only on the instance that set it.
     */
    private Drawable[] drawables;

    private String imgs;
    /**
     * Not parceled; every unparceled copy starts with its own new empty list.
     */
    private List<ThemeTag> themeHotTag = new ArrayList<>();
    private boolean isApplying;
    private boolean isDefaultTheme;
    private long lastModified;

    public ThemeBean() {

    }

    /**
     * Reads must match writeToParcel field by field, so a new field has to go at the same position
     * in both methods or every later value is misread.
     */
    protected ThemeBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        pname = in.readString();
        gpurl = in.readString();
        zipurl = in.readString();
        dcount = in.readInt();
        cloudIcon1 = in.readString();
        cloudIcon2 = in.readString();
        cloudIcon3 = in.readString();
        cloudIcon4 = in.readString();
        author = in.readString();
        size = in.readInt();
        timg = in.readString();
        fbid = in.readString();
        meta = in.readString();
        // createStringArray and createIntArray return null when null was written, so null arrays
        // survive the round trip.
        hdImg = in.createStringArray();
        hdPreview = in.createIntArray();
        imgs = in.readString();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        isApplying = in.readByte() != 0;
        isDefaultTheme = in.readByte() != 0;
        lastModified = in.readLong();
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

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getGpurl() {
        return gpurl;
    }

    public void setGpurl(String gpurl) {
        this.gpurl = gpurl;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public String getCloudIcon1() {
        return cloudIcon1;
    }

    public void setCloudIcon1(String cloudIcon1) {
        this.cloudIcon1 = cloudIcon1;
    }

    public String getCloudIcon2() {
        return cloudIcon2;
    }

    public void setCloudIcon2(String cloudIcon2) {
        this.cloudIcon2 = cloudIcon2;
    }

    public String getCloudIcon3() {
        return cloudIcon3;
    }

    public void setCloudIcon3(String cloudIcon3) {
        this.cloudIcon3 = cloudIcon3;
    }

    public String getCloudIcon4() {
        return cloudIcon4;
    }

    public void setCloudIcon4(String cloudIcon4) {
        this.cloudIcon4 = cloudIcon4;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String[] getHdImg() {
        return hdImg;
    }

    public void setHdImg(String[] hdImg) {
        this.hdImg = hdImg;
    }

    public int[] getHdPreview() {
        return hdPreview;
    }

    public void setHdPreview(int[] hdPreview) {
        this.hdPreview = hdPreview;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this bean.
     */
    public List<ThemeTag> getThemeHotTag() {
        return themeHotTag;
    }

    public void setThemeHotTag(List<ThemeTag> themeHotTag) {
        this.themeHotTag = themeHotTag;
    }

    public boolean isApplying() {
        return isApplying;
    }

    public void setApplying(boolean applying) {
        isApplying = applying;
    }

    public boolean isDefaultTheme() {
        return isDefaultTheme;
    }

    public void setDefaultTheme(boolean defaultTheme) {
        isDefaultTheme = defaultTheme;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Exposes the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<ThemeBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(pname);
        dest.writeString(gpurl);
        dest.writeString(zipurl);
        dest.writeInt(dcount);
        dest.writeString(cloudIcon1);
        dest.writeString(cloudIcon2);
        dest.writeString(cloudIcon3);
        dest.writeString(cloudIcon4);
        dest.writeString(author);
        dest.writeInt(size);
        dest.writeString(timg);
        dest.writeString(fbid);
        dest.writeString(meta);
        dest.writeStringArray(hdImg);
        dest.writeIntArray(hdPreview);
        dest.writeString(imgs);
        dest.writeByte((byte) (isApplying ? 1 : 0));
        dest.writeByte((byte) (isDefaultTheme ? 1 : 0));
        dest.writeLong(lastModified);
    }

    /**
     * Parcelable looks up this static field to rebuild beans through the Parcel constructor and to
     * allocate typed arrays of them.
     */
    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel in) {
            return new ThemeBean(in);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };
}

/*
 * Live-wallpaper record that extends WallpaperBean with a package name, author, four icon links,
 * two download links, a dynamic type code and an in-memory thumbnail. Two predicates classify the
 * dynamic type code. The parsers in ThemeWallpaperApi create this class for list elements whose
 * type is 1.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public class LiveWallpaperBean extends WallpaperBean {
    private String pname;
    private String author;
    private String cloudIcon1;
    private String cloudIcon2;
    private String cloudIcon3;
    private String cloudIcon4;
    private String gpurl;
    private String zipurl;
    private int dynamicType;
    private Drawable thumbDrawable;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Bean-style JSON mapping derives property names from these accessors, so the underscored
     * spellings, not the camel-case field names, decide which keys fill the icon and dynamic-type
     * fields.
     */
    public String getCloud_icon1() {
        return cloudIcon1;
    }

    public void setCloud_icon1(String cloud_icon1) {
        this.cloudIcon1 = cloud_icon1;
    }

    public String getCloud_icon2() {
        return cloudIcon2;
    }

    public void setCloud_icon2(String cloud_icon2) {
        this.cloudIcon2 = cloud_icon2;
    }

    public String getCloud_icon3() {
        return cloudIcon3;
    }

    public void setCloud_icon3(String cloud_icon3) {
        this.cloudIcon3 = cloud_icon3;
    }

    public String getCloud_icon4() {
        return cloudIcon4;
    }

    public void setCloud_icon4(String cloud_icon4) {
        this.cloudIcon4 = cloud_icon4;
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

    public int getDynamic_type() {
        return dynamicType;
    }

    public void setDynamic_type(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }

    /**
     * True for codes 0 to 4 and 7, and false for 5, 6 and any other value, negative ones included;
     * for example, dynamicType 7 gives true and 5 gives false.
     */
    public boolean isLoncalLiveWallpaper() {
        if (dynamicType == 0 || dynamicType == 1 || dynamicType == 2 || dynamicType == 3
                || dynamicType == 4 || dynamicType == 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A public field outside the accessor pattern, read and written directly.
     */
    public String s_url;

    /**
     * Only code 2 passes, so a bean with dynamicType 2 counts as both local and online under these
     * two checks, while 0, 1, 3, 4 and 7 count as local only.
     */
    public boolean isOnlineLiveWallpaper() {
        if (dynamicType == 2) {
            return true;
        } else {
            return false;
        }
    }
}

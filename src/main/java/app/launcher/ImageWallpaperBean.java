/*
 * Still-image wallpaper record that adds source, description, icon, id and meta strings to the
 * WallpaperBean base, with plain bean accessors and no logic.
 */
package app.launcher;

/**
 * ThemeWallpaperApi builds this class for every list element whose type is not 1, including
 * elements with no type key, because getIntValue reads a missing key as 0.
 */
public class ImageWallpaperBean extends WallpaperBean {
    private String src;
    private String des;
    private String srcDes;
    private String srcUrl;
    private String cloudIcon;
    private String fbid;
    private String meta;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getSrcDes() {
        return srcDes;
    }

    public void setSrcDes(String srcDes) {
        this.srcDes = srcDes;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getCloudIcon() {
        return cloudIcon;
    }

    public void setCloudIcon(String cloudIcon) {
        this.cloudIcon = cloudIcon;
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
}

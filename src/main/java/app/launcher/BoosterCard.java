/*
 * Plain data holder for one result card entry parsed from cloud JSON by BoosterCardProvider; each
 * field starts null or zero until a setter fills it.
 */
package app.launcher;

public class BoosterCard {
    /**
     * Holds the package name for promotion cards and the campaign id for campaign cards.
     */
    private String id;
    private String buttonText;
    private String actionType;
    private String imageUrl;
    private String deeplink;
    private String packageName;
    private String title;
    private String channel;
    private String extra;
    private int type;
    /**
     * Expiry time in epoch milliseconds, which the provider compares with
     * System.currentTimeMillis; zero or a negative value means the campaign never expires. It has
     * a setter but no getter, so it is read only through toString.
     */
    private long overTime;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Lists every field except extra and type; overTime is quoted in the same way as the strings.
     */
    @Override
    public String toString() {
        return "BoosterNormalCard{" +
                "id='" + id + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", actionType='" + actionType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", overTime='" + overTime + '\'' +
                ", title='" + title + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}

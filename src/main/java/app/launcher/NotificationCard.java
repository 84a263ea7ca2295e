/*
 * Mutable card model that CardParser fills from JSON. Which fields are set depends on cardStyle,
 * and fields that are never set stay null or zero. Only title, description and message type can be
 * read back here.
 */
package app.launcher;

public class NotificationCard {

    private String icon;
    private String title;
    private String description;
    private String subTitle;
    private String button;
    private String bigImage;
    private String tag;
    private String actionMain;
    private String actionButton;
    private String extra;
    private String arg1;
    private String arg2;
    /**
     * Set only for style-3 cards, and it stays 0 on the other styles.
     */
    private int id;
    /**
     * 3 fills id, arg1 and arg2. Every other value fills icon, title, button and actions, style 1
     * adds subtitle, big image, tag and description, and style 2 adds a subtitle.
     */
    private int cardStyle;
    private int messageType;
    private int feedbackProb;
    /**
     * Defaults to true, so a card built without the parser replaces older ones unless told
     * otherwise.
     */
    private boolean replaceOld = true;

    public void setFeedbackProb(int feedbackProb) {
        this.feedbackProb = feedbackProb;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stays null on style-2 cards, because the parser puts their description text into subTitle
     * instead.
     */
    public String getDescription() {
        return description;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setReplaceOld(boolean replaceOld) {
        this.replaceOld = replaceOld;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }


}

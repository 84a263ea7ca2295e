/*
 * Request body for fetching a channel's content, holding the channel number, load and trigger
 * values, a paging offset, language, a with-channel flag, subscribed categories and a debug flag.
 * The country and category title are transient, so they stay on the object but are left out by
 * serializers that honor the transient modifier.
 */
package app.launcher;

public class ChannelRequest extends BaseBean {
    private int channel;
    private int load;
    /**
     * Starts as an empty string, so a request built without setOffset still holds an empty offset
     * rather than null.
     */
    private String offset = "";
    private int trigger;
    private transient String newscountry;
    private transient String cateTitle;
    private String lang;
    private int withChannel;
    /**
     * Nested object holding the news and video category strings; null until setSubscribe is
     * called.
     */
    private SubscribeCategories subscribe;
    private int debug = 0;

    public SubscribeCategories getSubscribe() {
        return this.subscribe;
    }

    public void setSubscribe(SubscribeCategories subscribeCategories) {
        this.subscribe = subscribeCategories;
    }

    public String getCateTitle() {
        return this.cateTitle;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public int getDebug() {
        return this.debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public int getLoad() {
        return this.load;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public String getOffset() {
        return this.offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getTrigger() {
        return this.trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getWithChannel() {
        return this.withChannel;
    }

    public void setWithChannel(int withChannel) {
        this.withChannel = withChannel;
    }

    public String getNewscountry() {
        return this.newscountry;
    }

    public void setNewscountry(String newscountry) {
        this.newscountry = newscountry;
    }
}

package app.launcher;

/**
 * Request body for a channel. As in the other list requests, offset starts empty and debug starts
 * at 0; subscribe stays null unless set.
 */
public class ChannelRequest extends BaseBean {
    private int channel;
    private int load;
    private String offset = "";
    private int trigger;
    /**
     * These two are transient, so serializers honouring the modifier leave them out of the body
     * that is sent.
     */
    private transient String newscountry;
    private transient String cateTitle;
    private String lang;
    /**
     * Named withChannel here but withChannels in the other list requests; field-based serializers
     * emit the name exactly as written.
     */
    private int withChannel;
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

    public void setCateTitle(String str) {
        this.cateTitle = str;
    }

    public int getDebug() {
        return this.debug;
    }

    public void setDebug(int i) {
        this.debug = i;
    }

    public int getLoad() {
        return this.load;
    }

    public void setLoad(int i) {
        this.load = i;
    }

    public String getOffset() {
        return this.offset;
    }

    public void setOffset(String str) {
        this.offset = str;
    }

    public int getTrigger() {
        return this.trigger;
    }

    public void setTrigger(int i) {
        this.trigger = i;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int i) {
        this.channel = i;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String str) {
        this.lang = str;
    }

    public int getWithChannel() {
        return this.withChannel;
    }

    public void setWithChannel(int i) {
        this.withChannel = i;
    }

    public String getNewscountry() {
        return this.newscountry;
    }

    public void setNewscountry(String str) {
        this.newscountry = str;
    }
}

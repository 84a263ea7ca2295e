/*
 * Request body for a news list: a long id and an int category, load and trigger values, a paging
 * offset, language, a with-channels flag and a debug flag. The country and category title are
 * transient, so Java serialization and serializers that honor transient leave them out.
 */
package app.launcher;

public class NewsListRequest extends BaseBean {
    /**
     * Long id, kept apart from the int category field below; each one has its own setter.
     */
    private long id;
    private int load;
    /**
     * Holds an empty string until setOffset replaces it.
     */
    private String offset = "";
    private int trigger;
    private int category;
    private transient String newscountry;
    private transient String cateTitle;
    private String lang;
    private int withChannels;
    /**
     * Stays 0 unless setDebug is called.
     */
    private int debug = 0;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNewscountry() {
        return this.newscountry;
    }

    public void setNewscountry(String newscountry) {
        this.newscountry = newscountry;
    }

    public String getCateTitle() {
        return this.cateTitle;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getWithChannels() {
        return this.withChannels;
    }

    public void setWithChannels(int withChannels) {
        this.withChannels = withChannels;
    }

    public int getDebug() {
        return this.debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }
}

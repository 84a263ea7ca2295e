/*
 * Request body for a paged news list, with a page number alongside the id, load and trigger
 * values, paging offset, category, language, with-channels flag and debug flag. The country and
 * category title are transient, so serializers that honor that modifier skip them.
 */
package app.launcher;

public class PagedNewsRequest extends BaseBean {
    private long id;
    /**
     * Page number held as a long; it stays 0 until setPage is called.
     */
    private long page;
    private int load;
    /**
     * Empty string by default, so the offset is null only if it is set to null.
     */
    private String offset = "";
    private int trigger;
    private int category;
    private transient String newscountry;
    private transient String cateTitle;
    private String lang;
    private int withChannels;
    private int debug = 0;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPage() {
        return this.page;
    }

    public void setPage(long page) {
        this.page = page;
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

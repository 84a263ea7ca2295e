package app.launcher;

/**
 * Same fields as NewsListRequest plus page. offset starts empty rather than null, and debug starts
 * at 0.
 */
public class PagedNewsRequest extends BaseBean {
    private long id;
    private long page;
    private int load;
    private String offset = "";
    private int trigger;
    private int category;
    /**
     * These two are transient, so serializers honouring the modifier keep them out of the request
     * body.
     */
    private transient String newscountry;
    private transient String cateTitle;
    private String lang;
    private int withChannels;
    private int debug = 0;

    public long getId() {
        return this.id;
    }

    public void setId(long j) {
        this.id = j;
    }

    public long getPage() {
        return this.page;
    }

    public void setPage(long j) {
        this.page = j;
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

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int i) {
        this.category = i;
    }

    public String getNewscountry() {
        return this.newscountry;
    }

    public void setNewscountry(String str) {
        this.newscountry = str;
    }

    public String getCateTitle() {
        return this.cateTitle;
    }

    public void setCateTitle(String str) {
        this.cateTitle = str;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String str) {
        this.lang = str;
    }

    public int getWithChannels() {
        return this.withChannels;
    }

    public void setWithChannels(int i) {
        this.withChannels = i;
    }

    public int getDebug() {
        return this.debug;
    }

    public void setDebug(int i) {
        this.debug = i;
    }
}

/*
 * Mutable holder for one message entry: an id fixed at construction, a typed content payload, and
 * optional display fields.
 */
package app.launcher;

public class MessageItem<TContent> {

    private String link;

    private int id;

    private TContent content;

    private int rank = 0;

    /**
     * No range check; setCount accepts any int, including negatives.
     */
    private int count;

    private String label;

    /**
     * Kept as a CharSequence so styled text, such as StringUtils.fromHtml output, can be stored.
     */
    private CharSequence title;

    private CharSequence subtitle;

    /**
     * The id has no setter, so it can't change after construction.
     */
    public MessageItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public TContent getContent() {
        return content;
    }

    public void setContent(TContent content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

package app.launcher;

/**
 * The tags TagBuilder made: status 1 when at least one tag was added, and the tags as text.
 */
public class TagResult {
    private int status;
    private String tags;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}

/*
 * Holds one feed video's data in plain fields on top of ArticleBase, with a getter and setter for
 * each. The setters check nothing, so null URLs and negative numbers are kept as given.
 */
package app.launcher;

/**
 * A video of the feed (types 6 and 17 to 21). playUrl is set from one of the two source URLs after
 * parsing; mode, progress, second and beforeBufferTime are the player's state for statistics.
 */
public class FeedVideoItem extends ArticleBase {
    private String source_url;
    private String origin_source_url;
    /**
     * Null until setPlayUrl is called; nothing here ties it to either source URL.
     */
    private String playUrl;
    private int categoryID;
    /**
     * The array is stored and returned as the same reference, so a caller that changes its
     * elements changes the item.
     */
    private int[] categories;
    private int duration;
    /**
     * Kept as text, not as a number.
     */
    private String viewCount;
    private String mode;
    private int progress;
    private float second;
    /**
     * Starts at 0, like progress and second, until the player state is set.
     */
    private long beforeBufferTime;

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getOrigin_source_url() {
        return origin_source_url;
    }

    public void setOrigin_source_url(String origin_source_url) {
        this.origin_source_url = origin_source_url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int[] getCategories() {
        return categories;
    }

    public void setCategories(int[] categories) {
        this.categories = categories;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public long getBeforeBufferTime() {
        return beforeBufferTime;
    }

    public void setBeforeBufferTime(long beforeBufferTime) {
        this.beforeBufferTime = beforeBufferTime;
    }
}

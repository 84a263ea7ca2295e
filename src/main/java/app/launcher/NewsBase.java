/*
 * Holds the fields every feed entry shares as plain getter and setter pairs, plus a static test
 * that sorts type codes into video and non-video. Subclasses such as NewsItem add their own
 * content. id is protected so they can read it directly, and every other field is private behind
 * its accessors.
 */
package app.launcher;

import java.io.Serializable;

/**
 * Common fields of the feed's items and replies, as the feed server sends them in JSON. type tells
 * the kinds apart: 1 news, 5 picture article, 6 and 17 to 21 video.
 */
public class NewsBase implements Serializable {
    protected long id;
    /**
     * type is the code that isVideoResType tests; the class itself never runs that test on this
     * field.
     */
    private int type;
    private String requestId;
    private String power_by;
    private int show;
    private long showtime;
    private String source;
    private int absPosition;
    private int position;
    private boolean tops;
    private boolean isvision;
    private String stats_ext_info;
    private ChannelInfo author;
    /**
     * author and statistics stay null until set; the setters store the given objects without
     * copying.
     */
    private ItemStatistics statistics;

    /**
     * The range is inclusive at both ends: 6, 17, 19 and 21 give true, while 5, 16 and 22 give
     * false.
     */
    public static boolean isVideoResType(int type) {
        return type == 6 || (type >= 17 && type <= 21);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPower_by() {
        return power_by;
    }

    public void setPower_by(String power_by) {
        this.power_by = power_by;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public long getShowtime() {
        return showtime;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAbsPosition() {
        return absPosition;
    }

    public void setAbsPosition(int absPosition) {
        this.absPosition = absPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTops() {
        return tops;
    }

    public void setTops(boolean tops) {
        this.tops = tops;
    }

    /**
     * The getter keeps the field's spelling, isvision(), while the setter is setIsvision; callers
     * need both names as written.
     */
    public boolean isvision() {
        return isvision;
    }

    public void setIsvision(boolean isvision) {
        this.isvision = isvision;
    }

    public String getStats_ext_info() {
        return stats_ext_info;
    }

    public void setStats_ext_info(String stats_ext_info) {
        this.stats_ext_info = stats_ext_info;
    }

    public ChannelInfo getAuthor() {
        return author;
    }

    public void setAuthor(ChannelInfo author) {
        this.author = author;
    }

    public ItemStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(ItemStatistics statistics) {
        this.statistics = statistics;
    }
}

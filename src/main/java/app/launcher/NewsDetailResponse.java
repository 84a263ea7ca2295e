/*
 * Data holder for a news detail reply, adding status, report URL, config, interaction counts,
 * tags, related items and a transcoding flag to NewsBase. It is Serializable, and toString joins
 * the text of the nested objects into one string.
 */
package app.launcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailResponse extends NewsBase implements Serializable {
    private int status = 0;
    private String reportUrl;
    private EmptyModel config;
    private InteractionCounts behavior;
    private List<TextLink> tags;
    private List<NewsItem> related;
    private int hasTranscoded;

    public int getHasTranscoded() {
        return this.hasTranscoded;
    }

    public void setHasTranscoded(int hasTranscoded) {
        this.hasTranscoded = hasTranscoded;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReporturl() {
        return this.reportUrl;
    }

    public void setReporturl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public EmptyModel getConfig() {
        return this.config;
    }

    public void setConfig(EmptyModel emptyModel) {
        this.config = emptyModel;
    }

    public InteractionCounts getBehavior() {
        return this.behavior;
    }

    public void setBehavior(InteractionCounts interactionCounts) {
        this.behavior = interactionCounts;
    }

    public List<TextLink> getTags() {
        return this.tags;
    }

    /**
     * The parameter is an ArrayList, so callers holding another kind of List must copy it first;
     * getTags hands it back as a plain List.
     */
    public void setTags(ArrayList<TextLink> arrayList) {
        this.tags = arrayList;
    }

    public List<NewsItem> getRelated() {
        return this.related;
    }

    public void setRelated(ArrayList<NewsItem> arrayList) {
        this.related = arrayList;
    }

    /**
     * Concatenates without separators: the behavior text, then each tag, then each related item,
     * then the report URL and status. For example, with everything null and status 0 it gives
     * "null0".
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.behavior != null) {
            stringBuffer.append(this.behavior.toString());
        }
        if (this.tags != null) {
            for (TextLink tag : this.tags) {
                stringBuffer.append(tag.toString());
            }
        }
        if (this.related != null) {
            for (NewsItem relatedItem : this.related) {
                stringBuffer.append(relatedItem.toString());
            }
        }
        stringBuffer.append(reportUrl).append(status);
        return stringBuffer.toString();
    }
}

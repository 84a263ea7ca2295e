/*
 * Holds one ad's fields, filled through setters; only sessionId and timeoutMillis have getters, so
 * the rest are read back only from the object's serialized form, which writes every non-transient
 * field. No field is checked or defaulted beyond Java's own zeros and nulls.
 */
package app.launcher;

import java.io.Serializable;

/**
 * One Athena native ad as a campaign: what AthenaRequestFactory copies from the ad and
 * LoadingActivity receives in its "AtheneAdCampaign" extra.
 */
public class AtheneCampaign implements Serializable {

    private String sessionId;
    private String totalId;
    private String title;
    private String text;
    private String iconUrl;
    private String imageUrl;
    private int viewType;
    /**
     * Zero until setTimeoutMillis is called, since a long field starts at 0.
     */
    private long timeoutMillis;
    /**
     * Both string arrays are kept by reference as passed, so later changes to the caller's array
     * show here.
     */
    private String[] keywordIds;
    /**
     * Zero until setRating is called.
     */
    private int rating;
    private String[] keywords;
    private String callToAction;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTotalId(String totalId) {
        this.totalId = totalId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setKeywordIds(String[] keywordIds) {
        this.keywordIds = keywordIds;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }
}

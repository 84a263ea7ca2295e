package app.launcher;

import java.util.Collections;
import java.util.List;

/**
 * One ad source of a strategy group, as the strategy server names it (key, weight, timeouts and
 * its raw extra settings), and for an offer source the creative it delivered. Filled in by the
 * package's strategy and offer parsers.
 */
public class AdData {
    String key;
    int weight;
    AdType adType;
    String sourceKey;
    String sourceName;
    int priority;
    long requestTimeout;
    String expireTime;
    boolean realTime;
    String extraConfig;
    String extraParams;
    String extraFlags;

    String title;
    String viewType;
    String text;
    String iconUrl;
    String imageUrl;
    String rating;
    String description;
    String callToAction;
    List<String> keywords;
    List<String> keywordIds;

    public AdData() {
    }

    /** A delivered creative that has just a title, with no keywords. */
    public AdData(String title) {
        this.title = title;
        keywords = keywordIds = Collections.emptyList();
    }

    public String getKey() {
        return key;
    }

    public int getWeight() {
        return weight;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getPriority() {
        return priority;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getExtraFlags() {
        return extraFlags;
    }

    public String getTitle() {
        return title;
    }

    public String getViewType() {
        return viewType;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getKeywordIds() {
        return keywordIds;
    }
}

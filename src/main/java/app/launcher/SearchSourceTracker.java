/*
 * Holds the source of the latest search in four public string fields, so readers see whatever the
 * last setter or reset left there. Each setter writes the query into source and its own tag into
 * sourceType, leaving subSource and sourceDetail at "default". When FantasyUtils.isEuroUser
 * reports true, every setter instead resets all four fields. Values live only in memory and are
 * replaced by the next setter or reset.
 */
package app.launcher;

import android.content.Context;

public class SearchSourceTracker {
    
    private static SearchSourceTracker instance;
    private Context context;
    public String source = "default";
    public String subSource = "default";
    public String sourceType = "default";
    public String sourceDetail = "default";
    
    private SearchSourceTracker(Context context) {
        this.context = context;
    }
    
    /**
     * The first caller's context is stored and used for every later isEuroUser check.
     */
    public static SearchSourceTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchSourceTracker.class) {
                if (instance == null) {
                    instance = new SearchSourceTracker(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Puts all four fields back to "default"; SearchLauncher calls this for sources it does not
     * recognize.
     */
    public void reset() {
        source = "default";
        subSource = "default";
        sourceType = "default";
        sourceDetail = "default";
    }
    
    /**
     * Example: setHotword("cats") gives source "cats" and sourceType "hotword", unless the
     * isEuroUser check is true, which leaves all four fields at "default".
     */
    public void setHotword(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "hotword";
            sourceDetail = "default";
        }
    }
    
    /**
     * The tag written to sourceType equals the SearchLauncher case string that leads here; the
     * same holds for the setters below.
     */
    public void setKeywordInput(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "keyword_input";
            sourceDetail = "default";
        }
    }
    
    public void setKeywordHistory(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "keyword_history";
            sourceDetail = "default";
        }
    }
    
    public void setKeywordSuggestion(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "keyword_suggestion";
            sourceDetail = "default";
        }
    }
    
    public void setFeedNews(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "feed_news";
            sourceDetail = "default";
        }
    }
    
    public void setBookmark(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "bookmark";
            sourceDetail = "default";
        }
    }
    
    public void setHotwordRank(String keyword) {
        if (FantasyUtils.isEuroUser(context)) {
            reset();
        } else {
            source = keyword;
            subSource = "default";
            sourceType = "hotword_rank";
            sourceDetail = "default";
        }
    }
}

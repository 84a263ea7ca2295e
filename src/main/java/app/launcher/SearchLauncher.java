/*
 * Opens the search browser activity for a query, first recording in SearchSourceTracker where the
 * query came from. Every public entry point leads to launchBrowser, with search type 0 or the
 * caller's type. An empty query returns before anything is recorded or started.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.solrirel.searchbrowser.SearchBrowserTabBarActivitySearch;

public class SearchLauncher {
    
    /**
     * Passes source into the extra slot and type into the source slot of startSearchWithType, so
     * the fourth argument chooses the tracker case and the third is sent as the from-source extra.
     */
    public static final void startSearch(Context context, String query, String source, String type) {
        startSearchWithType(context, query, 0, source, type);
    }
    
    /**
     * Makes exactly the same call as startSearch.
     */
    public static final void startSearchWithSource(Context context, String query, String source, String type) {
        startSearchWithType(context, query, 0, source, type);
    }
    
    public static final void startSearchWithType(Context context, String query, int searchType, String extra, String source) {
        launchBrowser(context, query, searchType, extra, source);
    }
    
    /**
     * source selects how SearchSourceTracker is set and must not be null, since a switch on a null
     * string throws; unknown values reset the tracker. The intent carries extra, not source.
     */
    private static final void launchBrowser(Context context, String query, int searchType, String extra, String source) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        
        switch (source) {
            case "hotword":
                SearchSourceTracker.getInstance(context).setHotword(query);
                break;
            case "keyword_input":
                SearchSourceTracker.getInstance(context).setKeywordInput(query);
                break;
            case "keyword_history":
                SearchSourceTracker.getInstance(context).setKeywordHistory(query);
                break;
            case "keyword_suggestion":
                SearchSourceTracker.getInstance(context).setKeywordSuggestion(query);
                break;
            case "feed_news":
                SearchSourceTracker.getInstance(context).setFeedNews(query);
                break;
            case "bookmark":
                SearchSourceTracker.getInstance(context).setBookmark(query);
                break;
            case "hotword_rank":
                SearchSourceTracker.getInstance(context).setHotwordRank(query);
                break;
            default:
                SearchSourceTracker.getInstance(context).reset();
                break;
        }
        
        Intent intent = new Intent(context, SearchBrowserTabBarActivitySearch.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; a caller that is an Activity keeps the browser in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Brings a browser activity already in the task to the front instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("search_browser_search_hotword", query);
        intent.putExtra("search_browser_search_type", searchType);
        intent.putExtra("search_browser_search_from_source", extra);
        
        // Failures to start, such as no matching activity, are swallowed with no feedback to the
        // caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}

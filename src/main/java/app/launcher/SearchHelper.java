/*
 * Process-wide entry point to SearchManager for search data: it queues request tasks on
 * TaskExecutor and reads hints, engines and top-rank categories for a position string. The
 * singleton is created by the first getInstance call, and later Context arguments are ignored.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;

public class SearchHelper
{
    private Context context;
    private static SearchHelper instance;

    public static synchronized SearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHelper(context);
        }
        return instance;
    }

    private SearchHelper(Context context) {
        // Holds the application context, so the long-lived singleton keeps no reference to the
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    public void startSearch(final String pos) {
        // Hands the request to TaskExecutor instead of running it on the calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Requests hotwords, engines and top-rank data, but not top sites.
                SearchProtocolInfo info = (new SearchProtocolInfo.Builder()).setHotword(true).setEngine(true).setTopSite(false).setTopRank(true).build();
                // pos is set only when non-empty; otherwise the built request keeps its default.
                if (!TextUtils.isEmpty(pos)) {
                    info.pos = pos;
                }

                SearchManager.getInstance(context).notifyRequest(info);
            }
        });
    }

    /**
     * Same as startSearch except for the argument passed to setTopRank.
     */
    public void startSilentSearch(final String pos) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SearchProtocolInfo info = (new SearchProtocolInfo.Builder()).setHotword(true).setEngine(true).setTopSite(false).setTopRank(false).build();
                if (!TextUtils.isEmpty(pos)) {
                    info.pos = pos;
                }

                SearchManager.getInstance(context).notifyRequest(info);
            }
        });
    }

    public final List<HWInfo> getHints(String pos) {
        List<HWInfo> hints = new ArrayList<HWInfo>();
        List<HWInfo> localDatas = getLocalHints();
        // Remote hints come first, then local ones; null lists are skipped, so the result is never
        // null.
        List<HWInfo> remoteDatas = getRemoteHints(pos);
        if (remoteDatas != null) {
            hints.addAll(remoteDatas);
        }
        if (localDatas != null) {
            hints.addAll(localDatas);
        }
        return hints;
    }

    private List<HWInfo> getLocalHints() {
        return SearchManager.getInstance(this.context).getHwInfos();
    }

    private List<HWInfo> getRemoteHints(String pos) {
        return SearchManager.getInstance(this.context).getHwInfosByPos(pos);
    }

    public final List<SEInfo> getSearchEngines(String pos) {
        return SearchManager.getInstance(this.context).getSeInfos(pos);
    }

    // Picks a random hint, falling back to the system "Go" label.
    public String getHintText(String pos) {
        String hint = "";
        List<HWInfo> result = getInstance(this.context).getHints(pos);
        try {
            if (result != null && result.size() > 0) {
                // Example: with 3 hints, nextInt(3) picks index 0, 1 or 2; any exception is
                // dropped and hint stays empty.
                hint = result.get((new Random()).nextInt(result.size())).txt;
            }
        } catch (Exception e) {}

        if (TextUtils.isEmpty(hint)) {
            // An empty list or empty hint text falls back to the platform "Go" string.
            hint = this.context.getResources().getString(android.R.string.search_go);
        }
        return hint;
    }

    public final List<TopRankCategory> getTopRankCategories(String pos) {
        return SearchManager.getInstance(this.context).getTopRankCategories(pos);
    }

    public boolean isSearchEnabled() {
        return SearchManager.getInstance(this.context).isSearchEnabled();
    }

    public boolean isSearchProviderEnabled() {
        return SearchManager.getInstance(this.context).isCacheStale("TerSearchManager");
    }
}

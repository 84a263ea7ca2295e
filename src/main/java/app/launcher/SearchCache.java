/*
 * Keeps an in-memory copy of the search data stored as "se_hw.db" in two parallel sets of
 * collections. The primary set is loaded by reload from the stored file or, failing that, from the
 * bundled asset. The fallback set is loaded from the bundled asset, and only when the primary data
 * lacks engines, top sites or their "default" entries. The engine and top-site getters try the
 * primary set first and then the fallback; every other getter reads the primary set alone.
 * updateHotwordDb merges a new server response with the existing file and writes the result back
 * as "se_hw.db".
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.TopSiteInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;

public class SearchCache
{
    private Context context;
    private Map<String, SeCacheEntry> seCache;
    private Map<String, List<TopSiteInfo>> topSites;
    private Map<String, List<TopRankCategory>> topRanks;
    private List<HWInfo> hwInfos;
    private List<HWInfo> hwInfosByPos;
    private List<String> positions;
    private Map<String, SeCacheEntry> seCacheFallback;
    private Map<String, List<TopSiteInfo>> topSitesFallback;
    private Map<String, List<TopRankCategory>> topRanksFallback;
    private List<HWInfo> hwInfosFallback;
    private List<HWInfo> hwInfosByPosFallback;
    private List<String> positionsFallback;
    
    /**
     * Every collection is created empty here, and nothing in the class sets them back to null, so
     * the getters can pass them straight to SearchDataUtils. Only the application context is
     * stored.
     */
    public SearchCache(final Context context) {
        this.seCache = null;
        this.topSites = null;
        this.topRanks = null;
        this.hwInfos = null;
        this.hwInfosByPos = null;
        this.positions = null;
        this.seCacheFallback = null;
        this.topSitesFallback = null;
        this.topRanksFallback = null;
        this.hwInfosFallback = null;
        this.hwInfosByPosFallback = null;
        this.positionsFallback = null;
        this.context = context.getApplicationContext();
        this.seCache = new HashMap<String, SeCacheEntry>();
        this.hwInfos = new ArrayList<HWInfo>();
        this.hwInfosByPos = new ArrayList<HWInfo>();
        this.positions = new ArrayList<String>();
        this.topSites = new HashMap<String, List<TopSiteInfo>>();
        this.topRanks = new HashMap<String, List<TopRankCategory>>();
        this.seCacheFallback = new HashMap<String, SeCacheEntry>();
        this.topSitesFallback = new HashMap<String, List<TopSiteInfo>>();
        this.topRanksFallback = new HashMap<String, List<TopRankCategory>>();
        this.hwInfosFallback = new ArrayList<HWInfo>();
        this.hwInfosByPosFallback = new ArrayList<HWInfo>();
        this.positionsFallback = new ArrayList<String>();
    }
    
    /**
     * Parse failures are absorbed, so the fallback collections keep whatever parse had added
     * before it failed.
     */
    private final void loadFallback(final InputStream inputStream) {
        try {
            SearchDataUtils.parse(this.context, SearchDataUtils.readStream(inputStream), this.seCacheFallback, this.hwInfosFallback, this.hwInfosByPosFallback, this.positionsFallback, this.topSitesFallback, this.topRanksFallback);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Failures are absorbed here too. reload's fallback check then judges whatever primary data
     * did get loaded.
     */
    private final void loadPrimary(final InputStream inputStream) {
        try {
            SearchDataUtils.parse(this.context, SearchDataUtils.readStream(inputStream), this.seCache, this.hwInfos, this.hwInfosByPos, this.positions, this.topSites, this.topRanks);
        }
        catch (Exception ex) {}
    }
    
    private final InputStream openBundledDatabase() {
        return SearchDataUtils.openAsset(this.context, "se_hw.db");
    }
    
    /**
     * Returns 0 when the new data was saved and -1 otherwise. The update flag is set before any
     * parsing, so it stays set even if the save fails.
     */
    public final int updateHotwordDb(final Context context, final String response) {
        final File fileStreamPath = context.getFileStreamPath("se_hw.db");
        SearchPrefs.putBoolean(context, "search_hotword_update_flag", true);
        final boolean[] array = {false};
        try {
            // The constructor throws on text that is not JSON, and getJSONObject throws when
            // "data" is missing or is not an object. Both cases are caught: they skip the
            // timestamp but not the save below.
            final JSONObject optJSONObject = new JSONObject(response).getJSONObject("data").optJSONObject("TopRank");
            if (optJSONObject != null) {
                final Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    // Only children whose value is an object count. With TopRank {"a":{…},"b":[…]}
                    // the flag is set because of "a". If every child is an array or a scalar, no
                    // save time is recorded.
                    if (optJSONObject.optJSONObject((String)keys.next()) != null) {
                        array[0] = true;
                    }
                }
                if (array[0]) {
                    SearchPrefs.putLong(context, "sp_key_top_rank_cache_save_time", System.currentTimeMillis());
                }
            }
        }
        catch (JSONException ex) {}
        String merged = null;
        // When a previous file exists, its text is merged with the response using the first
        // recorded position. The old file is then deleted even if the merge failed, and the result
        // is written as a new file.
        if (fileStreamPath.exists()) {
            try {
                merged = SearchDataUtils.merge(SearchDataUtils.readStream(new FileInputStream(fileStreamPath)), response, StatsInfo.getInstance(this.context).getFirstPos());
            }
            catch (FileNotFoundException ex2) {
                merged = null;
            }
            fileStreamPath.delete();
        }
        // When there was no previous file, or the merge produced nothing, the raw response is
        // saved as is.
        if (TextUtils.isEmpty(merged)) {
            merged = response;
        }
        if (SearchDataUtils.saveToFile(context, merged, "se_hw.db") == 0) {
            return 0;
        }
        return -1;
    }
    
    /**
     * Returns null rather than an empty list when nothing is loaded. Otherwise it returns a new
     * list, copied while holding the list's monitor, so callers can change it without touching the
     * cache.
     */
    public List<HWInfo> getHwInfos() {
        if (this.hwInfos != null && this.hwInfos.size() != 0) {
            synchronized (this.hwInfos) {
                final List<HWInfo> list = new ArrayList<HWInfo>(this.hwInfos.size());
                list.addAll(this.hwInfos);
                return list;
            }
        }
        return null;
    }
    
    /**
     * Only a null primary result triggers the fallback lookup; an empty list is returned as is.
     * getTopSites works the same way.
     */
    public List<SEInfo> getSeInfos(final String pos) {
        List<SEInfo> list;
        if ((list = SearchDataUtils.getSeInfos(this.seCache, pos)) == null) {
            list = SearchDataUtils.getSeInfos(this.seCacheFallback, pos);
        }
        return list;
    }
    
    public List<HWInfo> getHwInfosByPos(final String pos) {
        return SearchDataUtils.getHwInfos(this.hwInfosByPos, pos);
    }
    
    /**
     * The stored file is preferred over the bundled asset. When neither opens, nothing is loaded
     * and the collections keep their current contents.
     */
    public final void reload() {
        InputStream inputStream = SearchDataUtils.openFile(this.context, "se_hw.db");
        if (inputStream == null) {
            inputStream = SearchDataUtils.openAsset(this.context, "se_hw.db");
        }
        if (inputStream == null) {
            return;
        }
        this.loadPrimary(inputStream);
        // Fall back to the bundled data when the loaded data is empty or lacks default entries.
        if (this.seCache != null && this.topSites != null) {
            boolean useFallback = this.seCache.size() == 0 || this.topSites.size() == 0;
            if (!useFallback && (this.seCache.get("default") == null || this.topSites.get("default") == null)) {
                useFallback = true;
            }
            // If the primary stream already came from the asset, the same asset is parsed a second
            // time, into the fallback collections.
            if (useFallback) {
                this.loadFallback(this.openBundledDatabase());
            }
        }
    }
    
    public List<TopRankCategory> getTopRanks(final String pos) {
        return SearchDataUtils.getTopRanks(this.topRanks, pos);
    }
    
    public List<TopSiteInfo> getTopSites(final String pos) {
        List<TopSiteInfo> list;
        if ((list = SearchDataUtils.getTopSites(this.topSites, pos)) == null) {
            list = SearchDataUtils.getTopSites(this.topSitesFallback, pos);
        }
        return list;
    }
    
    /**
     * Reads only the primary engine map; the fallback is not consulted.
     */
    public String getSeCacheValue(final String pos) {
        return SearchDataUtils.getSeValue(this.seCache, pos);
    }
    
    /**
     * Hotword values are also looked up in the primary engine map, seCache.
     */
    public String getHwCacheValue(final String pos) {
        return SearchDataUtils.getHwValue(this.seCache, pos);
    }
    
    /**
     * Checks only the positions loaded into the primary set.
     */
    public boolean hasPosition(final String pos) {
        return SearchDataUtils.containsPosition(this.positions, pos);
    }
}

/*
 * Fetches search protocol data from a configured server and keeps the parsed result in memory.
 * fetch posts the device's stats JSON and returns the raw body, and parse hands that body to
 * SearchDataUtils along with every cache field. The getters then answer each position from those
 * caches. All caches start empty, so the getters hold data only after parse has run.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.TopSiteInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;

/**
 * The search protocol data last fetched from the protocol server (the address in the search
 * preferences, key "search_protocol_server"), held in memory after parse.
 */
public class ProtocolDatabase {
    static final String SERVER_KEY = "search_protocol_server";

    /**
     * The application context, kept for the object's life in place of whatever context the caller
     * passed.
     */
    private final Context context;
    private final Map<String, SeCacheEntry> seCache = new HashMap<String, SeCacheEntry>();
    private final List<HWInfo> hwInfos = new ArrayList<HWInfo>();
    private final List<HWInfo> hwInfosByPos = new ArrayList<HWInfo>();
    private final List<String> positions = new ArrayList<String>();
    private final Map<String, List<TopSiteInfo>> topSites = new HashMap<String, List<TopSiteInfo>>();
    private final Map<String, List<TopRankCategory>> topRanks = new HashMap<String, List<TopRankCategory>>();

    public ProtocolDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Posts the device and module info to the server; the body, or null when there is no server
     * or the request fails.
     */
    public String fetch(Context context) {
        return post(context, "/protocol", StatsInfo.getInstance(context).toJson());
    }

    /**
     * Returns null without sending anything when the server preference is empty. Otherwise it
     * posts json, or "{}" when json is null, to the server value followed by path. A non-2xx
     * reply, a missing body, an IOException or a RuntimeException each give null, and
     * try-with-resources closes the response.
     */
    static String post(Context context, String path, String json) {
        String server = SearchPrefs.getString(context, SERVER_KEY, "");
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        Request request = new Request.Builder().url(server + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json == null ? "{}" : json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 0 when the response is protocol data, -1 otherwise.
     */
    public int parse(String response) {
        try {
            SearchDataUtils.parse(context, response, seCache, hwInfos, hwInfosByPos, positions, topSites, topRanks);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public List<SEInfo> getSeInfos(String pos) {
        return SearchDataUtils.getSeInfos(seCache, pos);
    }

    public String getSeValue(String pos) {
        return SearchDataUtils.getSeValue(seCache, pos);
    }

    public String getHwValue(String pos) {
        return SearchDataUtils.getHwValue(seCache, pos);
    }

    public List<HWInfo> getHwInfos() {
        // Copies under a lock on hwInfos, so callers get a snapshot they may change without
        // touching the cache.
        synchronized (hwInfos) {
            return new ArrayList<HWInfo>(hwInfos);
        }
    }

    public List<HWInfo> getHwInfosByPos(String pos) {
        return SearchDataUtils.getHwInfos(hwInfosByPos, pos);
    }

    public List<TopSiteInfo> getTopSites(String pos) {
        return SearchDataUtils.getTopSites(topSites, pos);
    }

    public List<TopRankCategory> getTopRanks(String pos) {
        return SearchDataUtils.getTopRanks(topRanks, pos);
    }

    /**
     * Returns the cache list itself, so changes made by the caller reach hasPosition and later
     * reads.
     */
    public List<String> getPositions() {
        return positions;
    }

    public boolean hasPosition(String pos) {
        return SearchDataUtils.containsPosition(positions, pos);
    }
}

/*
 * Moves search protocol text between assets, private files and caller-owned holders: raw text is
 * read from an asset or file, a server response is merged into stored text section by section and
 * saved, and parse fills the holders that the lookup methods then query. Every lookup takes its
 * holder as a parameter, and position lookups fall back to the "default" key. parse and findEntry
 * lock on the engine map, and parse and getHwInfos on the hot-word list passed as hwInfos, so
 * those lookups never see a holder half refilled.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.TopSiteInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;
import org.solrirel.searchprotocol.lib.model.TopRankDetail;

/**
 * Reads, merges and writes the search protocol data (se_hw.db): a JSON object whose "data" holds
 * "SE", "HW", "TopSite" and "TopRank", each keyed by position ("default" for all others).
 */
public class SearchDataUtils {

    /**
     * Returns null instead of throwing when the asset is missing, so callers test for null.
     */
    public static InputStream openAsset(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when the private file does not exist yet or cannot be opened; readStream passes that
     * null on.
     */
    public static InputStream openFile(Context context, String name) {
        try {
            return context.openFileInput(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStream(InputStream in) {
        // Null in gives null out, so openAsset or openFile can feed straight into this.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // InputStream.read returns -1 at end of stream; the stream is closed in finally
            // whether reading succeeds or fails.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns 0 when the text is written, -1 otherwise.
     */
    public static int saveToFile(Context context, String text, String name) {
        // A null text, as merge returns on bad input, is refused before the file is opened, so the
        // stored copy survives.
        if (text == null) {
            return -1;
        }
        // MODE_PRIVATE replaces the file's whole contents; the try block closes the stream even
        // when writing fails.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Puts each section of the response's "data" over the same section of the old text; the
     * position only names where the new entries apply. Returns null when either text is not JSON.
     */
    public static String merge(String old, String response, String pos) {
        try {
            JSONObject oldRoot = new JSONObject(old);
            JSONObject oldData = oldRoot.optJSONObject("data");
            // A stored text without "data" gets an empty one, so the response's sections are
            // simply added.
            if (oldData == null) {
                oldData = new JSONObject();
                oldRoot.put("data", oldData);
            }
            JSONObject newData = new JSONObject(response).optJSONObject("data");
            if (newData == null) {
                // A response without "data" yields null, which saveToFile refuses, leaving the
                // stored text as it was.
                return null;
            }
            Iterator<String> sections = newData.keys();
            while (sections.hasNext()) {
                String section = sections.next();
                JSONObject byPos = newData.optJSONObject(section);
                JSONObject target = oldData.optJSONObject(section);
                // A section that is not an object on either side is replaced whole; otherwise only
                // positions are replaced, one level deep. Example: old SE {default, home}, new SE
                // {home} keeps the old default and takes the new home.
                if (byPos == null || target == null) {
                    oldData.put(section, newData.get(section));
                    continue;
                }
                Iterator<String> positions = byPos.keys();
                while (positions.hasNext()) {
                    String p = positions.next();
                    target.put(p, byPos.get(p));
                }
            }
            return oldRoot.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fills the given holders from the text. Throws JSONException when it is not protocol data.
     */
    public static void parse(Context context, String text, Map<String, SeCacheEntry> seCache, List<HWInfo> hwInfos,
                             List<HWInfo> hwInfosByPos, List<String> positions, Map<String, List<TopSiteInfo>> topSites,
                             Map<String, List<TopRankCategory>> topRanks) throws JSONException {
        // getJSONObject throws when "data" is missing, while each missing section below just
        // leaves its holder as it was.
        JSONObject data = new JSONObject(text).getJSONObject("data");
        JSONObject se = data.optJSONObject("SE");
        if (se != null) {
            // seCache is cleared and refilled under its own lock, the same one findEntry takes.
            synchronized (seCache) {
                seCache.clear();
                Iterator<String> keys = se.keys();
                while (keys.hasNext()) {
                    String pos = keys.next();
                    JSONObject entry = se.getJSONObject(pos);
                    SeCacheEntry cacheEntry = new SeCacheEntry();
                    cacheEntry.key = pos;
                    cacheEntry.label = entry.optString("label");
                    cacheEntry.seInfos = parseEngines(entry.optJSONArray("engines"));
                    seCache.put(pos, cacheEntry);
                    // positions is only added to, never cleared, so positions from earlier parses
                    // stay listed.
                    if (!positions.contains(pos)) {
                        positions.add(pos);
                    }
                }
            }
        }
        JSONObject hw = data.optJSONObject("HW");
        if (hw != null) {
            // Both hot-word lists are refilled under the hwInfos lock; words under "default" go to
            // hwInfos and all other positions to hwInfosByPos, each word tagged with its position.
            synchronized (hwInfos) {
                hwInfos.clear();
                hwInfosByPos.clear();
                Iterator<String> keys = hw.keys();
                while (keys.hasNext()) {
                    String pos = keys.next();
                    List<HWInfo> list = parseHotWords(hw.getJSONArray(pos), pos);
                    if ("default".equals(pos)) {
                        hwInfos.addAll(list);
                    } else {
                        hwInfosByPos.addAll(list);
                    }
                }
            }
        }
        JSONObject sites = data.optJSONObject("TopSite");
        if (sites != null) {
            // TopSite and TopRank replace their whole map whenever the section is present.
            topSites.clear();
            Iterator<String> keys = sites.keys();
            while (keys.hasNext()) {
                String pos = keys.next();
                JSONArray array = sites.getJSONArray(pos);
                List<TopSiteInfo> list = new ArrayList<TopSiteInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    TopSiteInfo info = new TopSiteInfo();
                    info.title = o.optString("title");
                    info.url = o.optString("url");
                    info.iconUrl = o.optString("icon");
                    list.add(info);
                }
                topSites.put(pos, list);
            }
        }
        JSONObject ranks = data.optJSONObject("TopRank");
        if (ranks != null) {
            topRanks.clear();
            Iterator<String> keys = ranks.keys();
            while (keys.hasNext()) {
                String pos = keys.next();
                JSONObject byPos = ranks.optJSONObject(pos);
                JSONArray array = byPos == null ? null : byPos.optJSONArray("categories");
                if (array == null) {
                    // A position without a "categories" array is skipped, so after the clear above
                    // it has no entry and lookups fall back to "default".
                    continue;
                }
                List<TopRankCategory> list = new ArrayList<TopRankCategory>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    TopRankCategory category = new TopRankCategory(o.optInt("id"), o.optString("name"));
                    JSONArray details = o.optJSONArray("details");
                    for (int j = 0; details != null && j < details.length(); j++) {
                        JSONObject d = details.getJSONObject(j);
                        // A detail without "rank" takes its 1-based place: the third detail
                        // becomes rank 3.
                        category.getDetailList().add(new TopRankDetail(d.optInt("id"), d.optInt("rank", j + 1),
                                d.optString("text"), d.optString("tag"), d.optString("image"), d.optString("url")));
                    }
                    list.add(category);
                }
                topRanks.put(pos, list);
            }
        }
    }

    private static List<SEInfo> parseEngines(JSONArray array) throws JSONException {
        List<SEInfo> list = new ArrayList<SEInfo>();
        // A missing engines array gives an empty list, which getSeInfos treats like no entry.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SEInfo info = new SEInfo();
            info.key = o.optString("key");
            info.name = o.optString("name");
            info.color = o.optString("color");
            info.iconDownloadUrl = o.optString("icon");
            info.preferIndex = o.optInt("prefer");
            JSONArray channels = o.optJSONArray("channels");
            for (int j = 0; channels != null && j < channels.length(); j++) {
                JSONObject c = channels.getJSONObject(j);
                SEChannelInfo channel = new SEChannelInfo();
                channel.channelKey = c.optString("key");
                channel.channelName = c.optString("name");
                channel.channelUrl = c.optString("url");
                channel.isNative = c.optInt("native");
                info.channelInfoList.add(channel);
            }
            list.add(info);
        }
        return list;
    }

    private static List<HWInfo> parseHotWords(JSONArray array, String pos) throws JSONException {
        List<HWInfo> list = new ArrayList<HWInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            HWInfo info = new HWInfo();
            info.txt = o.optString("txt");
            info.pos = pos;
            info.bgColor = o.optString("bgColor");
            info.comment = o.optString("comment");
            info.tagImgUrl = o.optString("tagImg");
            list.add(info);
        }
        return list;
    }

    /**
     * The entry of the position, else the "default" one; null when neither has engines.
     */
    public static List<SEInfo> getSeInfos(Map<String, SeCacheEntry> seCache, String pos) {
        // Example: pos "home" with an empty engine list falls to "default"; if that is empty or
        // absent too, the result is null. An unknown pos already finds "default" inside findEntry.
        SeCacheEntry entry = findEntry(seCache, pos);
        if (entry != null && (entry.seInfos == null || entry.seInfos.isEmpty())) {
            entry = findEntry(seCache, null);
        }
        if (entry == null || entry.seInfos == null || entry.seInfos.isEmpty()) {
            return null;
        }
        // A new list, so callers may reorder it without touching the cache; the SEInfo objects
        // themselves are shared.
        return new ArrayList<SEInfo>(entry.seInfos);
    }

    public static String getSeValue(Map<String, SeCacheEntry> seCache, String pos) {
        SeCacheEntry entry = findEntry(seCache, pos);
        return entry == null ? null : entry.label;
    }

    public static String getHwValue(Map<String, SeCacheEntry> seCache, String pos) {
        // Reads the same label as getSeValue.
        return getSeValue(seCache, pos);
    }

    private static SeCacheEntry findEntry(Map<String, SeCacheEntry> seCache, String pos) {
        synchronized (seCache) {
            // A null or empty pos skips straight to "default"; null comes back only when neither
            // key exists.
            SeCacheEntry entry = TextUtils.isEmpty(pos) ? null : seCache.get(pos);
            return entry != null ? entry : seCache.get("default");
        }
    }

    /**
     * The hot words shown for the position; null when it has none.
     */
    public static List<HWInfo> getHwInfos(List<HWInfo> hwInfos, String pos) {
        List<HWInfo> list = new ArrayList<HWInfo>();
        synchronized (hwInfos) {
            for (HWInfo info : hwInfos) {
                // TextUtils.equals matches by exact position, null to null included; a new list is
                // built under the holder's lock.
                if (TextUtils.equals(info.pos, pos)) {
                    list.add(info);
                }
            }
        }
        return list.isEmpty() ? null : list;
    }

    public static List<TopSiteInfo> getTopSites(Map<String, List<TopSiteInfo>> topSites, String pos) {
        // Returns the held list itself, not a copy, so changes to it show in the map; null only
        // when both pos and "default" are absent.
        List<TopSiteInfo> list = TextUtils.isEmpty(pos) ? null : topSites.get(pos);
        return list != null ? list : topSites.get("default");
    }

    public static List<TopRankCategory> getTopRanks(Map<String, List<TopRankCategory>> topRanks, String pos) {
        List<TopRankCategory> list = TextUtils.isEmpty(pos) ? null : topRanks.get(pos);
        return list != null ? list : topRanks.get("default");
    }

    public static boolean containsPosition(List<String> positions, String pos) {
        // A null list or pos gives false instead of throwing.
        return positions != null && pos != null && positions.contains(pos);
    }
}

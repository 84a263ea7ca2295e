/*
 * Keeps a static in-memory map of ignored package names built from the JSON file
 * nc_ignore_apps.dat, read through CacheFileStore, and answers isIgnored from it. isIgnored calls
 * getIgnoreList, which loads through loadCache only while the map is null or empty. loadCache also
 * rebuilds when CacheFileStore reports the file changed since cacheVersion, and buildCache does
 * the actual read. Every method that touches cache or cacheVersion synchronizes on the class, so
 * threads don't see a half-built map.
 */
package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maintain ignored applications in disk cache
 */
public class IgnoreAppsStore {
    /**
     * Maps the key nc_ignore_apps to the list of ignored package names.
     */
    private static HashMap<String, List<String>> cache = null;
    /**
     * Stays -1 until a file parses; it is then set from CacheFileStore.getVersion and compared by
     * isModified.
     */
    private static int cacheVersion = -1;

    /**
     * Whether the App is set to ignore in given context
     */
    public static synchronized boolean isIgnored(Context context, String packageName) {
        List<String> ignoredApps = getIgnoreList(context);
        if (ignoredApps != null && ignoredApps.contains(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Return a list of packageName of ignored Apps
     */
    public static synchronized List<String> getIgnoreList(Context context) {
        // After a build the map always holds the nc_ignore_apps key, so this branch runs once;
        // file changes are picked up only by calling loadCache.
        if (cache == null || cache.isEmpty()) {
            cache = loadCache(context);
        }
        return cache.get("nc_ignore_apps");
    }

    public static synchronized HashMap<String, List<String>> loadCache(Context context) {
        if (cache == null || cache.isEmpty() || CacheFileStore.isModified(context, "nc_ignore_apps.dat", cacheVersion)) {
            cache = buildCache(context);
        }
        return cache;
    }

    /**
     * Read the whole configuration from configuration JSON file
     */
    public static synchronized HashMap<String, List<String>> buildCache(Context context) {
        final HashMap<String, List<String>> config = new HashMap<>();

        // The app's own package goes in first and stays in every result, including on read or
        // parse failure.
        List<String> defaultIgnoredApps = new ArrayList<>();
        // The app's own package is always ignored, even when no
        // JSON configuration exists
        defaultIgnoredApps.add(context.getPackageName());
        config.put("nc_ignore_apps", defaultIgnoredApps);

        try {
            String json = CacheFileStore.readContent(context, "nc_ignore_apps.dat");
            if (json == null) {
                // With no file content the list holds only the app's own package.
                return config;
            }
            JSONObject jObj = new JSONObject(json);
            // File entries are appended after the own package, so a file listing a and b gives
            // own, a, b; duplicates are kept.
            readStringArray(jObj, "nc_ignore_apps", defaultIgnoredApps);
            // The version is recorded only after a full parse. A parse error returns the list as
            // filled so far, and cacheVersion keeps its old value.
            cacheVersion = CacheFileStore.getVersion(context, "nc_ignore_apps.dat");
        } catch (Exception e) {

        } catch (Throwable e) {
        }
        return config;
    }

    private static void readStringArray(JSONObject jObj, String name, List<String> collection)
            throws Exception {
        // A missing key leaves the list unchanged.
        if (jObj.has(name)) {
            JSONArray jArr = jObj.getJSONArray(name);
            if (jArr == null) {
                return;
            }
            int length = jArr.length();
            for (int i = 0; i < length; i++) {
                String packageName = jArr.getString(i);
                collection.add(packageName);
            }
        }
    }
}

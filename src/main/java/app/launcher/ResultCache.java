package app.launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Results that arrived after their caller stopped waiting, kept by cache key and unit so a later
 * request can use them.
 */
public final class ResultCache {
    private static final ResultCache instance = new ResultCache();
    private final Map<String, LoadedAdResult> results = new HashMap<>();

    private ResultCache() {
    }

    public static ResultCache getInstance() {
        return instance;
    }

    public synchronized void put(String cacheKey, String adUnitId, LoadedAdResult result) {
        results.put(cacheKey + "#" + adUnitId, result);
    }

    public synchronized LoadedAdResult take(String cacheKey, String adUnitId) {
        return results.remove(cacheKey + "#" + adUnitId);
    }
}

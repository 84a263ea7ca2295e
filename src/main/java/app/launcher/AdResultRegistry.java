package app.launcher;

import java.util.HashMap;

public class AdResultRegistry {
    private static HashMap<String, LoadedAdResult> results = new HashMap<>();

    public static void register(String key, LoadedAdResult value) {
        results.put(key, value);
    }

    public static LoadedAdResult take(String key) {
        return results.remove(key);
    }

    public static void discard(String key) {
        results.remove(key);
    }
}

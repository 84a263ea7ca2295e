package app.launcher;

import java.util.HashMap;

public class AdResultRegistry {
    private static HashMap<String, AdResult2> results = new HashMap<>();

    public static void register(String key, AdResult2 value) {
        results.put(key, value);
    }

    public static AdResult2 take(String key) {
        return results.remove(key);
    }

    public static void discard(String key) {
        results.remove(key);
    }
}

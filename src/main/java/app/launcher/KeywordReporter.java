/*
 * Reports stored keyword pairs as analytics events and copies them into a config bundle, capping
 * how many are sent. reportEntries and fillConfigBundle follow the same plan. If the map is within
 * the cap, every entry goes out. Otherwise the keys in priorityKeys go first, and the rest of the
 * cap is filled from the other keys in iteration order, with the last slot picked at random. Each
 * event passes through reportEvent, which may drop it by sampling before logging it under a fixed
 * tag.
 */
package app.launcher;

import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeywordReporter {
    /**
     * Keys sent ahead of the others when a map exceeds its cap. isPriorityKey keeps them out of
     * the pool for the remaining slots.
     */
    private static final String[] priorityKeys = {"", "competitor", "channel"};

    public static void reportEvent(int eventId, Bundle params, boolean sampling) {
        // The SamplingUtils check applies only when sampling is true. With false, the event is
        // always logged.
        if (sampling && !SamplingUtils.shouldSample(AppIdentity.getContext(), 40, 50, 100)) {
            return;
        }
        AppIdentity.logEvent("LokiSDK", eventId, params);
    }

    private static boolean isPriorityKey(String key) {
        // Calls equals on the array element, so a null key matches none of them.
        for (String priorityKey : priorityKeys) {
            if (priorityKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public static void reportEntries(Map<String, String> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        int i = 0;
        // Up to 20 entries, each entry sends one keyword event.
        if (entries.entrySet().size() <= 20) {
            Iterator<Map.Entry<String, String>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                KeywordEvent.reportKeyword(next.getKey(), next.getValue());
            }
            return;
        }
        // Priority keys go first, the remaining slots take the other keys
        String[] keys = priorityKeys;
        int length = keys.length;
        int reported = 0;
        while (i < length) {
            String key = keys[i];
            if (entries.containsKey(key)) {
                KeywordEvent.reportKeyword(key, entries.get(key));
                reported++;
            }
            i++;
        }
        // Example: 30 entries including "competitor" and "channel" send those 2 first, leaving 18
        // slots. 17 are taken from the head of the pool and the 18th is picked at random from the
        // rest.
        int remaining = 20 - reported;
        List<String> linkedList = new LinkedList<>();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            if (!isPriorityKey(entry.getKey())) {
                linkedList.add(entry.getKey());
            }
        }
        // The map has more than 20 entries, so the pool always holds more keys than there are
        // remaining slots and is never read empty.
        for (int n = 0; n < remaining; n++) {
            // Only the last iteration, n = remaining - 1, picks at random.
            if (remaining - n < 2) {
                // Math.random() is below 1, so the index stays within size - 1.
                int random = (int) (Math.random() * linkedList.size());
                String randomKey = linkedList.get(random);
                KeywordEvent.reportKeyword(randomKey, entries.get(randomKey));
                linkedList.remove(random);
            } else {
                String firstKey = linkedList.get(0);
                KeywordEvent.reportKeyword(firstKey, entries.get(firstKey));
                linkedList.remove(0);
            }
        }
    }

    /**
     * The config time is written even when the keyword store is null or empty.
     */
    public static void fillConfigBundle(Bundle params, String configTime) {
        params.putString("teltabex_utag_remote_config_time_s", configTime);
        Map keywords = PreferenceUtils.getAll(AppIdentity.getContext(), "loki_kws_pref");
        if (keywords == null || keywords.isEmpty()) {
            return;
        }
        int i = 0;
        // Here the cap is 5. Example: 8 stored keys with one priority key add that key, leaving 4
        // slots, filled by 3 keys from the head and 1 at random.
        if (keywords.entrySet().size() <= 5) {
            for (Map.Entry entry : (Set<Map.Entry>) keywords.entrySet()) {
                // Keys and values are cast to String as they are written.
                params.putString("teltabex_utag_key_" + (String) entry.getKey() + typeSuffix(entry.getValue()), (String) entry.getValue());
            }
            return;
        }
        String[] keys = priorityKeys;
        int length = keys.length;
        int added = 0;
        while (i < length) {
            String key = keys[i];
            if (keywords.containsKey(key)) {
                params.putString("teltabex_utag_key_" + key + typeSuffix(keywords.get(key)), (String) keywords.get(key));
                added++;
            }
            i++;
        }
        // There are more than 5 keywords, so the pool again always exceeds the remaining slots.
        int remaining = 5 - added;
        List<String> linkedList = new LinkedList<>();
        for (Map.Entry entry : (Set<Map.Entry>) keywords.entrySet()) {
            if (!isPriorityKey((String) entry.getKey())) {
                linkedList.add((String) entry.getKey());
            }
        }
        for (int n = 0; n < remaining; n++) {
            if (remaining - n < 2) {
                int random = (int) (Math.random() * linkedList.size());
                String randomKey = linkedList.get(random);
                params.putString("teltabex_utag_key_" + randomKey + typeSuffix(keywords.get(randomKey)), (String) keywords.get(randomKey));
                linkedList.remove(random);
            } else {
                String firstKey = linkedList.get(0);
                params.putString("teltabex_utag_key_" + firstKey + typeSuffix(keywords.get(firstKey)), (String) keywords.get(firstKey));
                linkedList.remove(0);
            }
        }
    }

    private static String typeSuffix(Object value) {
        if (!(value instanceof String)) {
            if (value instanceof Integer) {
                return "";
            }
            if (value instanceof Long) {
                return "";
            }
            if (value instanceof Float) {
                return "";
            }
            if (value instanceof Double) {
                return "";
            }
            if (value instanceof Boolean) {
                return "";
            }
            if (value instanceof List) {
                if (value == null) {
                    return "";
                }
                List list = (List) value;
                if (list.isEmpty() || !(list.get(0) instanceof String)) {
                    return "";
                }
                return "";
            }
            return "";
        }
        return "";
    }

    /**
     * Sends a config bundle under its own event id, subject to sampling.
     */
    public static class ConfigEvent {
        public static void reportConfig(Bundle params) {
            KeywordReporter.reportEvent(84037493, params, true);
        }
    }

    /**
     * Each key-value pair becomes a separate sampled event, with the key and value under fixed
     * field names.
     */
    public static class KeywordEvent {
        public static void reportKeyword(String key, String value) {
            Bundle bundle = new Bundle();
            bundle.putString("keywords_key_s", key);
            bundle.putString("keywords_value_s", value);
            KeywordReporter.reportEvent(84036725, bundle, true);
        }
    }
}

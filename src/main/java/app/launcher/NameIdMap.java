package app.launcher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map from slot names to what the ad manager keeps per slot; safe across threads.
 */
public class NameIdMap<K, V> extends ConcurrentHashMap<K, V> {
    public NameIdMap() {
    }

    public NameIdMap(int initialCapacity) {
        super(initialCapacity);
    }
}

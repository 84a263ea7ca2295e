/*
 * Plain data holder for grouped results: a snapshot lists groups, and each group has an id, a name
 * and a list of string-keyed entries. ProviderCacheManager.buildSnapshot fills it with one group
 * per provider id and one entry per package.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class CacheSnapshot {
    /**
     * The initial capacity of 10 only sizes the backing array; it sets no limit.
     */
    public final List<Group> groups = new ArrayList(10);

    public String toString() {
        return super.toString();
    }

    public static class Group {
        public int id;
        public String name;
        public long lastUpdated = 0;
        public int count = 0;
        public final List<Entry> entries = new ArrayList(24);

        public String toString() {
            return super.toString();
        }
    }

    public static class Entry {
        public int hits = 0;
        public long lastUsed = 0;
        public String key;
        public long timestamp;

        public Entry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        public String toString() {
            return super.toString();
        }
    }
}

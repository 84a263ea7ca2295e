/*
 * Caches loaded results in one list of entries, each tagged with a unit, a source key and a
 * weight, and hands each one out at most once, because every getter removes what it returns.
 * putEntry keeps at most one entry per unit and key, replacing the old one and appending the new
 * one at the end. All public methods lock on the cache, so find and take, called only from them,
 * run under that lock.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loaded results kept per ad unit, each under its source key and weight, until taken.
 */
public class AdCache<T> {
    private static class Entry<T> {
        final String unit;
        final String key;
        final int weight;
        final T value;

        Entry(String unit, String key, int weight, T value) {
            this.unit = unit;
            this.key = key;
            this.weight = weight;
            this.value = value;
        }
    }

    private final List<Entry<T>> entries = new ArrayList<>();

    public synchronized void putEntry(String unit, String key, T value) {
        // A LoadedAdResult brings its own weight; any other value inherits the weight of the entry
        // it replaces, or 0 when there is none. For example, replacing a weight-5 entry with a
        // plain value keeps 5.
        int weight = value instanceof LoadedAdResult ? ((LoadedAdResult) value).getWeight() : 0;
        for (Iterator<Entry<T>> it = entries.iterator(); it.hasNext(); ) {
            Entry<T> entry = it.next();
            if (entry.unit.equals(unit) && entry.key.equals(key)) {
                if (!(value instanceof LoadedAdResult)) {
                    weight = entry.weight;
                }
                // Removing through the iterator lets the loop drop the match while it walks the
                // list.
                it.remove();
            }
        }
        entries.add(new Entry<>(unit, key, weight, value));
    }

    /**
     * True when an entry of that unit and key is cached; unlike the getters, it does not remove
     * the entry.
     */
    public synchronized boolean hasEntry(String unit, String key, int weight) {
        return find(unit, key) != null;
    }

    /** Takes the result of that source. */
    public synchronized T getEntry(String unit, String key, int weight) {
        Entry<T> entry = find(unit, key);
        return entry == null ? null : take(entry);
    }

    /** Takes a result whose weight is at least the given one. */
    public synchronized T getByWeight(String unit, int weight) {
        for (Entry<T> entry : entries) {
            // Returns the first match in list order, oldest put first, not the heaviest: with
            // weights 3 and then 8 cached and 2 asked for, the 3 comes back.
            if (entry.unit.equals(unit) && entry.weight >= weight) {
                return take(entry);
            }
        }
        return null;
    }

    /** Takes any result of the unit. */
    public synchronized T getAny(String unit) {
        for (Entry<T> entry : entries) {
            if (entry.unit.equals(unit)) {
                return take(entry);
            }
        }
        return null;
    }

    private Entry<T> find(String unit, String key) {
        for (Entry<T> entry : entries) {
            if (entry.unit.equals(unit) && entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }

    private T take(Entry<T> entry) {
        // Callers return right after take, so their for-each never advances past this removal,
        // which would throw ConcurrentModificationException.
        entries.remove(entry);
        return entry.value;
    }
}

package app.launcher;

import java.util.List;
import java.util.Map;

/**
 * The contacts the picker loaded last, grouped by index letter; dropped when the picker closes.
 */
public final class ContactCache {
    private static Map<String, List<ShareRecord>> contacts;

    private ContactCache() {
    }

    static synchronized Map<String, List<ShareRecord>> get() {
        return contacts;
    }

    static synchronized void put(Map<String, List<ShareRecord>> map) {
        contacts = map;
    }

    public static synchronized void clear() {
        contacts = null;
    }
}

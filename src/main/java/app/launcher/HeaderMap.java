/*
 * Stores header values under lower-cased names, so names that differ only in case overwrite one
 * entry; Locale.ENGLISH keeps the lower-casing the same under any device locale.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Locale;

public class HeaderMap {
    private HashMap<String, String> headers = new HashMap<String, String>(20);

    public void putHeader(String key, String value) {
        headers.put(key.toLowerCase(Locale.ENGLISH), value);
    }
}

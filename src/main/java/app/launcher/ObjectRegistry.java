/*
 * Holds a static map from string keys to object sets, shared by every caller.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Set;

public class ObjectRegistry {

    private final static HashMap<String, Set<Object>> entries = new HashMap<>();

    public static void retain(Object signature) {
    }

}

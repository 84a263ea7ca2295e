/*
 * Keeps one process-wide ExpiringCache of String values, created on the first getInstance call
 * with useWeak turned off.
 */
package app.launcher;

public class StringFlagStore extends ExpiringCache<String> {
    private static StringFlagStore instance;

    private StringFlagStore() {
        // Sets the inherited useWeak flag to false.
        useWeak = false;
    }

    public static StringFlagStore getInstance() {
        if (instance == null) {
            synchronized (StringFlagStore.class) {
                if (instance == null) {
                    instance = new StringFlagStore();
                }
            }
        }
        return instance;
    }
}

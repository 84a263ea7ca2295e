/*
 * Looks up provider delegates for an authority; as written it returns null for every authority.
 */
package app.launcher;

import java.util.List;

public class ProviderRegistry {
    public static List<ContentProviderDelegate> getProviders(String authority) {
        return null;
    }
}

/*
 * Adapts Policy lookups to ConfigSupport.ValueProvider by forwarding each string and int key with
 * its default; the Context argument is not used.
 */
package app.launcher;

import android.content.Context;

public class ConfigValueProvider implements ConfigSupport.ValueProvider {
    @Override
    public String getString(Context context, String key, String defaultValue) {
        return Policy.getString(key, defaultValue);
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return Policy.getInt(key, defaultValue);
    }
}

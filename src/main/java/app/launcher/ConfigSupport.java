package app.launcher;

import android.content.Context;

/**
 * Where remote-config values are read from: the value provider set at start.
 */
public final class ConfigSupport {

    /** Answers a config value by key, or the default. */
    public interface ValueProvider {
        String getString(Context context, String key, String defaultValue);

        int getInt(Context context, String key, int defaultValue);
    }

    private static volatile ValueProvider provider;

    private ConfigSupport() {
    }

    public static void setValueProvider(ValueProvider valueProvider) {
        provider = valueProvider;
    }

    public static String getString(Context context, String key, String defaultValue) {
        ValueProvider p = provider;
        return p == null ? defaultValue : p.getString(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        ValueProvider p = provider;
        return p == null ? defaultValue : p.getInt(context, key, defaultValue);
    }
}

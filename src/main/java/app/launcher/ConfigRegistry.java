/*
 * Hands out one shared ConfigProvider whose lookups go to ConfigSupport with the application
 * context from LauncherApp, so every lookup answers the caller's default until a value provider is
 * set there.
 */
package app.launcher;

import android.content.Context;

/**
 * Where FeatureConfig reads its remote values: the value provider set at start (ConfigSupport).
 */
public final class ConfigRegistry {
    private static final ConfigRegistry instance = new ConfigRegistry();

    private final ConfigProvider provider = new ConfigProvider() {
        @Override
        public int getInt(String key, int defaultValue) {
            return ConfigSupport.getInt(context(), key, defaultValue);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            // Longs are read as strings and parsed after trimming, so an absent key or a value
            // such as "12abc" gives the default.
            String value = ConfigSupport.getString(context(), key, null);
            if (value == null) {
                return defaultValue;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    };

    private ConfigRegistry() {
    }

    public static ConfigRegistry getInstance() {
        return instance;
    }

    public ConfigProvider getProvider() {
        return provider;
    }

    private static Context context() {
        return LauncherApp.getContext();
    }
}

package app.launcher;

/**
 * Remote-config values by key, with the caller's default for an absent key.
 */
public interface ConfigProvider {
    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);
}

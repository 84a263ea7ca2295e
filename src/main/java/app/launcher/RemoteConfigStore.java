package app.launcher;

import android.content.Context;

/**
 * Reads remote-config overrides through the value provider set at start (ConfigSupport); with no
 * provider every key answers its default.
 */
public class RemoteConfigStore {

    public int getInt(Context context, String key, int defaultValue) {
        return ConfigSupport.getInt(context, key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        return ConfigSupport.getString(context, key, defaultValue);
    }
}

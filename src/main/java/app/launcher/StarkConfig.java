/*
 * Lazy singleton over the stark_config.prop property file, layered with a ConfigValueProvider.
 * Each getter reads the property under the first key, then passes that result as the fallback to a
 * provider lookup under a second key, and returns the provider's answer.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class StarkConfig extends PropertyStore {
    private static volatile StarkConfig instance;
    private Context appContext;
    private ConfigValueProvider store;

    private StarkConfig(Context context) {
        super(context, "stark_config.prop");
        appContext = context.getApplicationContext();
        store = new ConfigValueProvider();
    }

    public static StarkConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (StarkConfig.class) {
                if (instance == null) {
                    instance = new StarkConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, String defaultKey, int defaultValue) {
        int prefValue = getIntProperty(key, defaultValue);
        return store.getInt(appContext, defaultKey, prefValue);
    }

    public String getString(String key, String defaultKey, String defaultValue) {
        String prefValue = getStringOrDefault(key, defaultValue);
        return store.getString(appContext, defaultKey, prefValue);
    }

    public boolean isOneTapEnabled() {
        int value = getInt("control.strategy.one.tap.w.a", "vakxtEC", 1);
        
        // Values outside 0..1 count as 1, so only an exact 0 disables one-tap.
        if (value < 0 || value > 1) {
            value = 1;
        }
        
        return value == 1;
    }

    public String getOneTapLocale() {
        String value = getString(
            "control.strategy.one.tap.w.a.lo",
            "ohZpDc",
            "CN"
        );
        
        // An empty result from either layer falls back to "CN".
        return TextUtils.isEmpty(value) ? "CN" : value;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either yields
        // defaultValue.
        String value = getProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}

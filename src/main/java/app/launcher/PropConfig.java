package app.launcher;

import android.content.Context;

/**
 * A module's ".prop" settings file (see PropertyStore), read in the given charset; debug builds
 * of the module may log what they read.
 */
public class PropConfig extends PropertyStore {
    protected final boolean debug;

    protected PropConfig(Context context, String name, String charset, boolean debug) {
        super(context, name, charset);
        this.debug = debug;
    }

    public String getProperty(String key, String def) {
        return getString(key, def);
    }
}

/*
 * Base class for bridge plugins. PluginManager creates each one by reflection through this
 * (Context, PluginEngine) constructor, passes non-built-in actions to exec, and calls destroy from
 * destroyAll.
 */
package app.launcher;

import android.content.Context;

import org.json.JSONObject;

public abstract class Plugin {
    private Context context;
    private PluginEngine engine;

    public Plugin(Context context, PluginEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    protected Context getContext() {
        return context;
    }

    protected PluginEngine getEngine() {
        return engine;
    }

    protected void destroy() {
    }

    public abstract String getVersion();

    public abstract String exec(final String action, final JSONObject args, final CallbackContext callbackContext);
}

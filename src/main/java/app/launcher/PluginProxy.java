/*
 * Forwards exec calls unchanged to one PluginManager, returning null when the plugin is missing or
 * the arguments fail to parse.
 */
package app.launcher;

public class PluginProxy {
    private PluginManager manager = null;

    public PluginProxy(PluginManager manager) {
        this.manager = manager;
    }

    public String exec(String name, String action, String paramObj, String callbackId) {
        return manager.exec(name, action, paramObj, callbackId);
    }

    public PluginManager getManager() {
        return manager;
    }

}

package app.launcher;

/**
 * A declared plugin: the name the page calls it by, its class, and whether it is created when
 * the page opens rather than on first use.
 */
public class PluginInfo {
    private final String name;
    private final String className;
    private final boolean loadOnStart;

    public PluginInfo(String name, String className, boolean loadOnStart) {
        this.name = name;
        this.className = className;
        this.loadOnStart = loadOnStart;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public boolean isLoadOnStart() {
        return loadOnStart;
    }
}

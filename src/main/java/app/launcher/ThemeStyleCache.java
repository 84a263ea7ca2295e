package app.launcher;

/**
 * Single lazily created instance. getInstance is synchronized so concurrent first calls share one
 * object.
 */
public class ThemeStyleCache extends IconGenerator {
    private static ThemeStyleCache instance;

    public static synchronized ThemeStyleCache getInstance() {
        if (instance == null) {
            instance = new ThemeStyleCache();
        }
        return instance;
    }

    private ThemeStyleCache() {
    }

    /**
     * Reads through ThemeAssetCache on every call, so it follows that cache until reset().
     */
    @Override
    protected IconConfig getIconInfo() {
        return ThemeAssetCache.getInstance().getFontInfo().iconConfig;
    }
}

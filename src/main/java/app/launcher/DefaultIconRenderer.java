/*
 * Lazily created singleton IconGenerator that reads its icon configuration from the
 * ThemeAssetCache singleton on every call, so it follows style changes without being rebuilt.
 */
package app.launcher;

public class DefaultIconRenderer extends IconGenerator {
    private static DefaultIconRenderer instance;

    private DefaultIconRenderer() {
    }

    public static synchronized DefaultIconRenderer getInstance() {
        if (instance == null) {
            instance = new DefaultIconRenderer();
        }

        return instance;
    }

    /**
     * Returns ThemeAssetCache's style at the time of the call.
     */
    @Override
    protected IconConfig getIconInfo() {
        return ThemeAssetCache.getInstance().getIconConfig();
    }
}

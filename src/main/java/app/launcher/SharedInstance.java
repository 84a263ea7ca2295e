package app.launcher;

/**
 * Holds the shared ConfigHolder instance
 */
public class SharedInstance {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ConfigHolder instance = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return instance;
    }
}

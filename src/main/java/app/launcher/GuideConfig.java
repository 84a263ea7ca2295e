/*
 * Reads guide settings from Policy integers; the feature is on only when its value is 1.
 */
package app.launcher;

public class GuideConfig {
    public static boolean isFeatureEnabled() {
        return Policy.getInt("ZkXcO1", 0) == 1;
    }

    public static long getIntervalMillis() {
        // Hours are clamped to at least 24, so the default 24 gives 86,400,000 ms.
        return 60000L * 60
                * Math.max(Policy.getInt("tH7Pkbe", 24), 24);
    }

    public static int getMaxCount() {
        return Policy.getInt("OH4wUFO", 0);
    }
}

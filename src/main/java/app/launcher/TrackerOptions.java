/*
 * Static helpers that set and read TrackerOption values directly, by constant or by ordinal id.
 */
package app.launcher;

public class TrackerOptions {

    public static void setOptionById(int id, int value) {
        TrackerOption.setValueById(id, value);
    }

    public static void setOption(TrackerOption option, int value) {
        option.setValue(value);
    }

    public static void setOption(TrackerOption option, boolean enabled) {
        // Unlike TrackerApi.setOption, this respects isBooleanType and forces no option on.
        option.setEnabled(enabled);
    }

    public static long getMillisById(int id) {
        return TrackerOption.getMillisById(id);
    }

    public static boolean isEnabledById(int id) {
        return TrackerOption.isEnabledById(id);
    }
}

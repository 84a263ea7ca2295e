/*
 * Builds and sends analytics events for the default-launcher guides. Each static factory maps a
 * guide type number to a container name and creates a Bundle holding the event name and container.
 * The chained setters then add optional fields, and report hands the bundle to
 * LauncherStatsReporter. click also records the type through GuideController before it builds the
 * event.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

public class GuideEventLogger {

    private Bundle params;

    /**
     * Type numbers 1 to 15 map to container names. A type outside that range gets a null container
     * from SparseArray.get, and that null is stored in the bundle.
     */
    private static final SparseArray<String> containerNames = new SparseArray<>();

    static {
        containerNames.put(1, "initial_dialog");
        containerNames.put(2, "launcher_settings");
        containerNames.put(3, "home_leave_desktop_dialog");
        containerNames.put(4, "home_leave_desktop_tip");
        containerNames.put(5, "default_cleaned_dialog");
        containerNames.put(6, "default_cleaned_notification");
        containerNames.put(7, "special_check_notification");
        containerNames.put(8, "boost_result_card");
        containerNames.put(9, "boost_result_toast");
        containerNames.put(10, "after_guide_live_wallpaper");
        containerNames.put(11, "allapps");
        containerNames.put(12, "second_attempt");
        containerNames.put(13, "clean_result_cpu_cool");
        containerNames.put(14, "clean_result_junk_clean");
        containerNames.put(15, "clean_result_battery_clean");
    }

    public static GuideEventLogger impression(final int type) {
        return create("set_default_impression", containerNames.get(type));
    }

    public static GuideEventLogger click(final int type) {
        GuideController.saveLastGuideType(type);
        return create("set_default_click", containerNames.get(type));
    }

    public static GuideEventLogger result(final int type) {
        return create("set_default_result", containerNames.get(type));
    }

    /**
     * The bundle is created only here, so the setters and report work only on instances returned
     * by the factories.
     */
    private static GuideEventLogger create(String eventName, String container) {
        GuideEventLogger that = new GuideEventLogger();
        TextUtils.isEmpty(container);

        that.params = new Bundle();
        that.params.putString("name_s", eventName);
        that.params.putString("container_s", container);
        return that;
    }

    public GuideEventLogger setResultCode(final String code) {
        params.putString("result_code_s", code);
        return this;
    }

    public GuideEventLogger setFlag(final String flag) {
        params.putString("flag_s", flag);
        return this;
    }

    /**
     * Every report uses the same fixed event id; calling it twice sends the same fields twice.
     */
    public void report() {
        LauncherStatsReporter.reportBundleEvent(67277685, params);
    }
}

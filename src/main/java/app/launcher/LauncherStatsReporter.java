/*
 * Sends launcher usage events through one StatsTracker for "launcher", obtained when the class
 * loads. Most methods build a Bundle with fields such as name_s, from_source_s and type_s, and
 * pass it with a fixed event id to reportBundleEvent. markStartTime and reportElapsedTime share
 * the static startTimes map, so a start must be marked before the elapsed time for the same id can
 * be reported. reportAppLaunch works out an app item's source and launch position and hands them
 * to reportAppOpen.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrolin.xallauncher.LauncherModel;

import java.util.HashMap;

public class LauncherStatsReporter {

    private static StatsTracker tracker;
    /**
     * Start timestamps in milliseconds, keyed by id. An entry lives from markStartTime until
     * reportElapsedTime uses it up.
     */
    private static HashMap<Integer, Long> startTimes;

    static {
        // The callback is registered before the tracker is requested, and every reporting method
        // uses the tracker held here.
        TrackerApi.setCallback(new TrackerCallback());
        tracker = TrackerApi.getTracker("launcher");
        startTimes = new HashMap<>();
    }

    /**
     * Sends only the event id through sendSimple, whereas reportSimpleEvent goes through the
     * newEvent builder with no bundle.
     */
    public static void reportEvent(int eventId) {
        tracker.sendSimple(eventId);
    }

    public static void reportSimpleEvent(int eventId) {
        tracker.newEvent().withParams().send(eventId);
    }

    public static void reportEventWithParams(int eventId, Bundle bundle) {
        tracker.newEvent().withParams().send(eventId, bundle);
    }

    /**
     * Wraps a single int into a bundle under the given key and sends it as the given action. For
     * example, key "count" with value 3 sends {count=3}.
     */
    public static void reportIntEvent(int action, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        reportBundleEvent(action, bundle);
    }

    public static void reportTrackedEvent(String tag, int action, Bundle bundle) {
        tracker.sendEvent(action, bundle);
    }

    public static void reportBundleEvent(int action, Bundle bundle) {
        tracker.sendEvent(action, bundle);
    }

    public static void reportModuleEvent(String tag, String module, String type, String code) {
        tracker.sendModule(module, type, code);
    }

    public static void reportToggle(String name, boolean firstFlag, boolean secondFlag) {
        tracker.sendToggle(name, firstFlag, secondFlag);
    }

    public static void reportNamedToggle(String tag, String name, boolean firstFlag, boolean secondFlag) {
        tracker.sendToggle(name, firstFlag, secondFlag);
    }

    /**
     * type_s is "power_default" when def is true and "power_not_default" otherwise.
     */
    public static void reportHomeButton(String from_source_s, boolean def) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "home_btn");
        bundle.putString("from_source_s", from_source_s);
        bundle.putString("type_s", def ? "power_default" : "power_not_default");
        reportBundleEvent(67262581, bundle);
    }

    public static void reportAllAppsEdit(String flag_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "allapps_edit");
        bundle.putString("flag_s", flag_s);
        reportBundleEvent(67262581, bundle);
    }

    public static void reportDesktopEdit(String type_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "desktop_edit");
        bundle.putString("type_s", type_s);
        reportBundleEvent(67262581, bundle);
    }

    public static void reportDesktopEditWidget() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "desktop_edit_widget");
        reportBundleEvent(67262581, bundle);
    }

    public static void reportDesktopGesture(String action_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "desktop_gesture");
        bundle.putString("action_s", action_s);
        reportBundleEvent(67244405, bundle);
    }

    public static void reportDesktopAppOperation(String action_s, String trigger_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "desktop_app_operation");
        bundle.putString("action_s", action_s);
        bundle.putString("trigger_s", trigger_s);
        reportBundleEvent(67244405, bundle);
    }

    /**
     * Unlike the name_s reports, the search event carries no name_s and uses its own event id.
     */
    public static void reportSearch(String trigger_s, String search_engine_s, String from_page_s) {
        Bundle bundle = new Bundle();
        bundle.putString("trigger_s", trigger_s);
        bundle.putString("search_engine_s", search_engine_s);
        bundle.putString("from_page_s", from_page_s);
        reportBundleEvent(67262837, bundle);
    }

    public static void reportNamedEvent(String name_s, String from_source_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name_s);
        bundle.putString("from_source_s", from_source_s);
        reportBundleEvent(67262581, bundle);
    }

    public static void reportSearchBarDesktop() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "ter_search_bar");
        bundle.putString("from_source_s", "ter_desktop");
        reportBundleEvent(67262581, bundle);
    }

    public static void reportNavigation(String from_source_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "ter_navigation");
        bundle.putString("from_source_s", from_source_s);
        reportBundleEvent(67240565, bundle);
    }

    public static void reportSearchBarLorvoVia() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "ter_search_bar");
        bundle.putString("from_source_s", "ter_smart_screen");
        reportBundleEvent(67262581, bundle);
    }

    public static void reportSettings(String from_source_s) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "settings");
        bundle.putString("from_source_s", from_source_s);
        reportBundleEvent(67240565, bundle);
    }

    /**
     * Returns without sending when the folder is null, the environment lookup throws or gives
     * null, there is no launcher model, or the folder title is empty. The folder type is looked up
     * before the title check.
     */
    public static void reportFolderOpen(Context context, FolderInfo folderInfo) {
        if (folderInfo == null) {
            return;
        }

        AppEnvironment appEnvironment;
        try {
            appEnvironment = AppEnvironment.getInstance();
        } catch (Exception e) {
            return;
        }
        if (appEnvironment == null) {
            return;
        }
        LauncherModel launcherModel = appEnvironment.getLauncherModel();
        if (launcherModel == null) {
            return;
        }
        String type = launcherModel.getFolderType(context, folderInfo);
        if (TextUtils.isEmpty(folderInfo.getTitle())) {
            return;
        }
        String title = folderInfo.getTitle().toString();
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "folder_open");
        bundle.putString("type_s", type);
        bundle.putString("text_s", title);
        reportBundleEvent(67262581, bundle);
    }

    /**
     * A second mark for the same id overwrites the first, so the elapsed time counts from the
     * latest mark.
     */
    public static void markStartTime(int id) {
        startTimes.put(id, System.currentTimeMillis());
    }

    public static void reportElapsedTime(int id) {
        Long startTime = startTimes.get(id);
        if (startTime != null) {
            // Elapsed milliseconds are cut down to whole seconds: 2999 ms gives 2, and 999 ms
            // gives 0.
            int elapsedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
            Bundle bundle = new Bundle();
            bundle.putInt("elapsed_time_l", elapsedTime);
            // The id also serves as the event id. The entry is removed afterwards, so a second
            // report without a new mark sends nothing.
            reportBundleEvent(id, bundle);
            startTimes.remove(Integer.valueOf(id));
        }
    }

    public static void reportAppOpen(String fromSource, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "app_open");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("package_s", packageName);
        reportBundleEvent(67262581, bundle);
    }

    /**
     * The container decides from_source_s. The hotseat gives "dock", -103 or any positive
     * container gives "folder", and anything else gives "desktop_" plus i, so i = 2 gives
     * "desktop_2".
     */
    public static void reportAppLaunch(BadgeComponentItem item, int i) {
        String source = getAppSource(item);
        String fromSource;
        if (item.container == BadgeNode.CONTAINER_HOTSEAT) { // dock
            fromSource = "dock";
        } else if (item.container == -103L || item.container > 0L) {
            fromSource = "folder";
        } else {
            fromSource = "desktop_" + i;
        }
        reportAppOpen(fromSource, source);
    }

    /**
     * An allocationId of -1 means the item's own sourceName is used. Any other id is mapped
     * through AllocationIds.attrTypeForId and lowercased.
     */
    public static String getAppSource(BadgeComponentItem item) {
        String source;
        if (item.allocationId == -1) {
            source = item.sourceName;
        } else {
            source = AllocationIds.attrTypeForId(item.allocationId).toLowerCase();
        }
        return source;
    }
}

/*
 * Builds analytics Bundles and sends each through AnalyticsDispatcher with a fixed numeric event
 * code. Each string argument is added only when non-empty, so null and "" leave the key out; long
 * and int values are always added. Public methods either fill a Bundle directly or pass positional
 * arguments to sendFullEvent or sendEvent, which map each position to a fixed key. Several public
 * methods share one event code and differ only in which keys they fill.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

@SuppressLint("LongLogTag")
public class EventTracker {

    /**
     * Sends only "id_s", or an empty Bundle when id is empty. It has the same shape as
     * trackIdEvent but uses a different code.
     */
    public static void trackIdClick(String id) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_s", id);
        }
        AnalyticsDispatcher.getInstance().dispatch(84041333, bundle);
    }

    public static void trackIdEvent(String id) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_s", id);
        }
        AnalyticsDispatcher.getInstance().dispatch(84033909, bundle);
    }

    public static void trackNameIdEvent(String name, String id) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_s", id);
        }
        AnalyticsDispatcher.getInstance().dispatch(67262581, bundle);
    }

    /**
     * Shares its event code with trackPackageTrigger, so a receiver can tell the two apart only by
     * which keys are present.
     */
    public static void trackResultCode(String name, String resultCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }

        if (!TextUtils.isEmpty(resultCode)) {
            bundle.putString("result_code_s", resultCode);
        }
        AnalyticsDispatcher.getInstance().dispatch(67244405, bundle);
    }

    public static void trackPackageTrigger(String name, String packageName, String trigger) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("package_s", packageName);
        }

        if (!TextUtils.isEmpty(trigger)) {
            bundle.putString("trigger_s", trigger);
        }
        AnalyticsDispatcher.getInstance().dispatch(67244405, bundle);
    }

    /**
     * 事件耗时事件
     */
    public static void trackTakeEvent(String name, String id, long take, String resultCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }

        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_s", id);
        }

        bundle.putLong("take_l", take);

        if (!TextUtils.isEmpty(resultCode)) {
            bundle.putString("result_code_s", resultCode);
        }
        AnalyticsDispatcher.getInstance().dispatch(67240821, bundle);
    }

    public static void trackNameOnly(String name) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        AnalyticsDispatcher.getInstance().dispatch(67240565, bundle);
    }

    /**
     * Keys do not follow the parameter names: packageName goes under "id_s", id under
     * "container_s", number under "type_s" and from under "text_s". It uses the same code as
     * trackNameIdEvent.
     */
    public static void trackTypedEvent(String name, String packageName, String fromSource, String id, String number, String from) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }

        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("id_s", packageName);
        }

        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }

        if (!TextUtils.isEmpty(id)) {
            bundle.putString("container_s", id);
        }

        if (!TextUtils.isEmpty(number)) {
            bundle.putString("type_s", number);
        }

        if (!TextUtils.isEmpty(from)) {
            bundle.putString("text_s", from);
        }
        AnalyticsDispatcher.getInstance().dispatch(67262581, bundle);
    }


    /**
     * Unlike trackTypedEvent, number goes under "text_s" and from under "type_s". pos is always
     * stored as an int under "selection_position_l".
     */
    public static void trackSelectionEvent(String name, String packageName, String fromSource, String id, String number, int pos, String from, String resultCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("id_s", packageName);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("container_s", id);
        }
        if (!TextUtils.isEmpty(number)) {
            bundle.putString("text_s", number);
        }

        if (!TextUtils.isEmpty(from)) {
            bundle.putString("type_s", from);
        }

        if (!TextUtils.isEmpty(resultCode)) {
            bundle.putString("result_code_s", resultCode);
        }
        bundle.putInt("selection_position_l", pos);
        AnalyticsDispatcher.getInstance().dispatch(67262581, bundle);
    }

    /**
     * 样式调动
     */
    public static void trackStyleEvent(String fromSource, String id, String type, String result) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_s", id);
        }
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type_s", type);
        }
        if (!TextUtils.isEmpty(result)) {
            bundle.putString("style_s", result);
        }
        AnalyticsDispatcher.getInstance().dispatch(84041589, bundle);
    }

    /**
     * Positional mapping: id to "id_group_s", content to "container_s", number to "text_s", text
     * to "type_s", from and to to "from_state_s" and "to_state_s", kill to "duration_l", result to
     * "package_s", module to "result_code_s". Callers pass 0 for kill when they have no duration,
     * so every such event still carries "duration_l".
     */
    private static void sendFullEvent(int code, String name, String id, String fromSource, String content, String number, String text, String from, String to, long kill, String result, String module) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id_group_s", id);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }

        if (!TextUtils.isEmpty(content)) {
            bundle.putString("container_s", content);
        }

        if (!TextUtils.isEmpty(number)) {
            bundle.putString("text_s", number);
        }
        if (!TextUtils.isEmpty(text)) {
            bundle.putString("type_s", text);
        }
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from_state_s", from);
        }
        if (!TextUtils.isEmpty(to)) {
            bundle.putString("to_state_s", to);
        }

        bundle.putLong("duration_l", kill);

        if (!TextUtils.isEmpty(result)) {
            bundle.putString("package_s", result);
        }

        if (!TextUtils.isEmpty(module)) {
            bundle.putString("result_code_s", module);
        }
        AnalyticsDispatcher.getInstance().dispatch(code, bundle);
    }

    /**
     * Sends name "wallpapers_item", group as "id_group_s", source, container, type as "text_s" and
     * text as "type_s", with "duration_l" 0.
     */
    public static void trackWallpaperItem(String group, String source, String container, String type, String text) {
        sendFullEvent(67296373, "wallpapers_item", group, source, container, type, text, null, null, 0, null, null);
    }


    /**
     * Same code as trackWallpaperItem, with name "themes_item" and no "type_s" entry.
     */
    public static void trackThemeItem(String group, String source, String container, String type) {
        sendFullEvent(67296373, "themes_item", group, source, container, type, null, null, null, 0, null, null);
    }

    /**
     * source fills the content slot, so it is sent as "container_s", not "from_source_s".
     */
    public static void trackContainerEvent(String group, String source) {
        sendFullEvent(84034421, null, group, null, source, null, null, null, null, 0, null, null);
    }

    public static void trackThemeChange(String from, String to) {
        sendFullEvent(84035701, "themes_change", null, null, null, null, null, from, to, 0, null, null);
    }

    /**
     * text fills the container slot and number becomes "duration_l". For example, ("home", "grid",
     * 1200) sends name_s "themes_page", from_source_s "home", container_s "grid" and duration_l
     * 1200.
     */
    public static void trackThemePage(String source, String text, long number) {
        sendFullEvent(84035957, "themes_page", null, source, text, null, null, null, null, number, null, null);

    }

    public static void trackWallpaperPage(String source, String text, long number) {
        sendFullEvent(84035189, "wallpapers_page", null, source, text, null, null, null, null, number, null, null);
    }

    /**
     * name fills the fromSource slot, so it is sent as "from_source_s" and no "name_s" is added.
     */
    public static void trackEventName(String name) {
        sendFullEvent(84033653, null, null, name, null, null, null, null, null, 0, null, null);
    }

    /**
     * id is stored as "container_s" and number as "duration_l".
     */
    public static void trackDurationEvent(String id, long number) {
        sendEvent(84034165, null, id, number, null, null);
    }

    // the duration is always put into the bundle
    private static void sendEvent(int code, String name, String id, long number, String content, String fromSource) {
        // id maps to "container_s" and content to "id_group_s". Its only caller,
        // trackDurationEvent, passes null for name, content and fromSource.
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }

        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from_source_s", fromSource);
        }

        if (!TextUtils.isEmpty(id)) {
            bundle.putString("container_s", id);
        }

        if (!TextUtils.isEmpty(content)) {
            bundle.putString("id_group_s", content);
        }

        bundle.putLong("duration_l", number);
        AnalyticsDispatcher.getInstance().dispatch(code, bundle);
    }
}

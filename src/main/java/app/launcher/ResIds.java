/*
 * Gathers resource ids into static nested holders, grouped by resource kind in two naming styles.
 * Each field takes the int of the same name that it is assigned from, so it always equals that
 * value. The holders keep no state and are read directly, never built.
 */
package app.launcher;

/**
 * Resource ids of the CPU cooler's screens. Both spellings of each group (Ids and id, ...) are
 * used by the code.
 */
public final class ResIds {
    /**
     * Four color ids; none repeats a field of the lower-case color holder.
     */
    public static final class Colors {
        public static final int cc_apec_blue = R.color.cc_apec_blue;
        public static final int cc_blue = R.color.cc_blue;
        public static final int cc_dark_red = R.color.cc_dark_red;
        public static final int cc_orange = R.color.cc_orange;
    }

    /**
     * View ids for the cooler's main screen. Six of them (back, btn_left, btn_right,
     * cool_result_layout, cpu_drop_title, snow_scene) also appear in the lower-case id holder and
     * hold the same value there, so either name can be used.
     */
    public static final class Ids {
        public static final int abnormal_temp_layout = R.id.abnormal_temp_layout;
        public static final int back = R.id.back;
        public static final int boost = R.id.boost;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int cool_result_layout = R.id.cool_result_layout;
        public static final int cpu_drop_title = R.id.cpu_drop_title;
        public static final int cpu_temp = R.id.cpu_temp;
        public static final int cpu_temp_desc = R.id.cpu_temp_desc;
        public static final int cpu_temp_unit = R.id.cpu_temp_unit;
        public static final int listview = R.id.listview;
        public static final int normal_temp_layout = R.id.normal_temp_layout;
        public static final int snow_scene = R.id.snow_scene;
        public static final int temperature_layout = R.id.temperature_layout;
        public static final int tips = R.id.tips;
        public static final int title_layout = R.id.title_layout;
    }

    /**
     * Two layout ids, separate from those in the lower-case layout holder.
     */
    public static final class Layouts {
        public static final int layout_cpu_cooler_activity = R.layout.layout_cpu_cooler_activity;
        public static final int layout_cpu_cooler_progress = R.layout.layout_cpu_cooler_progress;
    }

    /**
     * Ten string ids; cc_cpu_temperature_dropped_title and cc_cpu_temperature_is_dropping are also
     * in the lower-case string holder with the same value.
     */
    public static final class Strings {
        public static final int cc_continue_cool_down = R.string.cc_continue_cool_down;
        public static final int cc_cpu_cooler_cool_down = R.string.cc_cpu_cooler_cool_down;
        public static final int cc_cpu_cooler_detention_tips = R.string.cc_cpu_cooler_detention_tips;
        public static final int cc_cpu_cooler_let_it_be = R.string.cc_cpu_cooler_let_it_be;
        public static final int cc_cpu_occupy_list_cout = R.string.cc_cpu_occupy_list_cout;
        public static final int cc_cpu_temperature_dropped_title = R.string.cc_cpu_temperature_dropped_title;
        public static final int cc_cpu_temperature_heat = R.string.cc_cpu_temperature_heat;
        public static final int cc_cpu_temperature_is_dropping = R.string.cc_cpu_temperature_is_dropping;
        public static final int cc_cpu_temperature_midiate = R.string.cc_cpu_temperature_midiate;
        public static final int cc_cpu_temperature_ok = R.string.cc_cpu_temperature_ok;
    }

    /**
     * Two further color ids, distinct from those in Colors.
     */
    public static final class color {
        public static final int cc_preference_summary = R.color.cc_preference_summary;
        public static final int cc_preference_title = R.color.cc_preference_title;
    }

    /**
     * The only drawable ids gathered here.
     */
    public static final class drawable {
        public static final int cpu_temp_scan_bg = R.drawable.cpu_temp_scan_bg;
        public static final int magnifier = R.drawable.magnifier;
        public static final int snow_flake = R.drawable.snow_flake;
    }

    /**
     * View ids for dialogs, list items and the permission screen, plus the six shared with Ids.
     */
    public static final class id {
        public static final int back = R.id.back;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int bw_white = R.id.bw_white;
        public static final int cool_result_layout = R.id.cool_result_layout;
        public static final int cpu_drop_title = R.id.cpu_drop_title;
        public static final int dialog_layout = R.id.dialog_layout;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_title = R.id.dialog_title;
        public static final int icon = R.id.icon;
        public static final int label = R.id.label;
        public static final int ll_cpu_usage_permission = R.id.ll_cpu_usage_permission;
        public static final int scan_view = R.id.scan_view;
        public static final int scan_view_des = R.id.scan_view_des;
        public static final int snow_scene = R.id.snow_scene;
        public static final int use_memory = R.id.use_memory;
    }

    /**
     * Four layout ids not found in Layouts.
     */
    public static final class layout {
        public static final int layout_cpu_cooler_custom_dialog = R.layout.layout_cpu_cooler_custom_dialog;
        public static final int layout_cpu_cooler_detector = R.layout.layout_cpu_cooler_detector;
        public static final int layout_cpu_cooler_scan_list_item = R.layout.layout_cpu_cooler_scan_list_item;
        public static final int layout_cpu_usage_permission_activity = R.layout.layout_cpu_usage_permission_activity;
    }

    /**
     * Three string ids, two shared with Strings.
     */
    public static final class string {
        public static final int cc_boost_ignored = R.string.cc_boost_ignored;
        public static final int cc_cpu_temperature_dropped_title = R.string.cc_cpu_temperature_dropped_title;
        public static final int cc_cpu_temperature_is_dropping = R.string.cc_cpu_temperature_is_dropping;
    }

    /**
     * The single style id.
     */
    public static final class style {
        public static final int CpuCoolerDialog = R.style.CpuCoolerDialog;
    }

    /**
     * The private constructor keeps the holder from being built.
     */
    private ResIds() {
    }
}

/*
 * Holds integer resource IDs grouped into nested classes by kind: layouts, drawables, dimensions,
 * views, colors and strings. Every nested class only declares public static final ints and has no
 * methods or instance state. Some fields get their value in the declaration; others are left blank
 * and assigned in a static block, which changes how code that reads them sees a changed value.
 */
package app.launcher;

public final class ResourceIds5
{

    public static final class LayoutIds
    {
        public static final int consent_data_item;
        public static final int consent_layout;
        public static final int consent_layout_land;
        public static final int consent_module_item_layout;
        /**
         * A field with a literal initializer is a compile-time constant, so javac copies its value
         * into every class that reads it, and those classes must be recompiled when the value
         * changes.
         */
        public static final int layout_privacy = 2131493199;
        public static final int layout_privacy_big = 2131493200;
        public static final int template_layout;

        /**
         * These blank finals are not compile-time constants: reading one initializes this class
         * and runs this block, and each must be assigned exactly once here or compilation fails.
         */
        static 
        {
            consent_data_item = 2131493008;
            consent_layout = 2131493009;
            consent_layout_land = 2131493010;
            consent_module_item_layout = 2131493011;
            template_layout = 2131493346;
        }
    }

    public static final class DrawableIds
    {
        public static final int btn_bg = 2131230918;
        public static final int dialog_bg = 2131231166;
        public static final int feature_data_checkbox_selector = 2131231230;
        public static final int my_divider = 2131231392;
        public static final int negative_btn_bg = 2131231395;
        public static final int privacy_setting = 2131231489;
        public static final int selected_state;
        public static final int unselected_state;

        /**
         * Same split as LayoutIds: selected_state and unselected_state get their values only when
         * DrawableIds initializes.
         */
        static 
        {
            selected_state = 2131231572;
            unselected_state = 2131231936;
        }
    }

    public static final class DimenIds
    {
        public static final int checkbox_size = 2131165361;
        public static final int checkbox_size_dimen = 2131165362;
        public static final int divider_height;
        public static final int feature_data_text_size = 2131165581;
        public static final int feature_text_size = 2131165582;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165611;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165612;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165613;
        public static final int op_button_height = 2131165753;
        public static final int op_button_width = 2131165754;
        public static final int space_height;

        /**
         * divider_height and space_height are read at runtime; the other dimension IDs are inlined
         * into the code that reads them.
         */
        static 
        {
            divider_height = 2131165551;
            space_height = 2131165806;
        }
    }

    /**
     * Mixes constant and blank fields; which kind a field is decides whether a changed value
     * reaches readers without recompiling them.
     */
    public static final class ViewIds
    {
        public static final int agree;
        public static final int all_selected_hint;
        public static final int btn_agree;
        public static final int btn_disagree;
        public static final int btn_zone = 2131296594;
        public static final int ck_consent_data_checker;
        public static final int ck_consent_feature_checkbox;
        public static final int ck_select_all;
        public static final int consent_feature_content_list;
        public static final int consent_sub_title;
        public static final int consent_title;
        public static final int controller_zone = 2131296791;
        public static final int data_container = 2131296823;
        public static final int feature;
        public static final int img_icon = 2131297223;
        public static final int img_icon_hide = 2131297224;
        public static final int item_touch_helper_previous_elevation = 2131297267;
        public static final int reject;
        public static final int subtitle;
        public static final int title;
        public static final int tv_consent_data_content;
        public static final int tv_content = 2131298246;
        public static final int tv_content_normal = 2131298247;
        public static final int tv_module_description_info;
        public static final int tv_module_description_info_sub;
        public static final int tv_settings = 2131298271;
        public static final int tv_title = 2131298279;
        public static final int tv_title_normal = 2131298280;

        /**
         * The order of assignments here does not matter, since no field reads another; all
         * seventeen blank view IDs are set in this block.
         */
        static 
        {
            ck_select_all = 2131296672;
            feature = 2131297030;
            all_selected_hint = 2131296411;
            consent_feature_content_list = 2131296751;
            ck_consent_feature_checkbox = 2131296671;
            tv_module_description_info_sub = 2131298262;
            tv_module_description_info = 2131298261;
            ck_consent_data_checker = 2131296670;
            consent_title = 2131296754;
            consent_sub_title = 2131296753;
            btn_disagree = 2131296575;
            tv_consent_data_content = 2131298245;
            subtitle = 2131298046;
            agree = 2131296404;
            reject = 2131297753;
            title = 2131298144;
            btn_agree = 2131296568;
        }
    }

    public static final class ColorIds
    {
        public static final int btn_normal_color = 2131099729;
        public static final int btn_pressed_color = 2131099730;
        public static final int divider_line_color;
        public static final int notificationBackground = 2131100143;
        public static final int notificationTextColor = 2131100144;
        public static final int primary_title_text_color = 2131100168;
        public static final int sub_title_text_color = 2131100242;

        /**
         * divider_line_color is the one color ID assigned at class initialization.
         */
        static 
        {
            divider_line_color = 2131100017;
        }
    }

    public static final class StringIds
    {
        public static final int agree_str = 2131755095;
        public static final int all_selected = 2131755103;
        public static final int consent_title_str = 2131755451;
        public static final int custom_content_big = 2131755503;
        public static final int custom_content_big_update = 2131755504;
        public static final int custom_content_normal_update = 2131755505;
        public static final int disagree_str = 2131755546;
        public static final int interlakentest = 2131755881;
        public static final int notification_channel_title = 2131756098;
        public static final int privacy_setting = 2131756188;
        public static final int product_logo = 2131756189;
        public static final int select_hint;
        public static final int settings_button = 2131756451;
        public static final int update_notification_title = 2131756767;
        public static final int update_tips = 2131756768;
        public static final int welcome_to_product = 2131756812;

        /**
         * select_hint is the one string ID that is not inlined into the code that reads it.
         */
        static 
        {
            select_hint = 2131756429;
        }
    }

    /**
     * Instances carry no state; every ID is static.
     */
    public ResourceIds5()
    {
    }
}

/*
 * Maps resource names to the int IDs that Android resource lookups take, with one static nested
 * class for each kind of resource: animations, colours, drawables, view identifiers, layouts,
 * strings, styles and one styleable array. Callers qualify each name with its class, as in
 * SearchResources.Strings.cancel or SearchResources.Drawable2.cancel. Most fields are int literals
 * fixed in source, and the rest copy a value from R. There are no methods and no call order to
 * respect. The only state is the constants themselves, plus one array reference that Styleable
 * shares with R.
 */
package app.launcher;

/**
 * Holds nothing but static nested classes of constants. Each field set from an int literal is a
 * constant variable, so javac copies its number into every class that reads it. After a literal
 * changes here, those readers keep the old number until they are recompiled as well. Fields set
 * from R are constant variables only when the R field they read is itself a static final int with
 * a constant initializer, and R's own declaration decides that. Otherwise their value is read when
 * the nested class is initialized.
 */
public final class SearchResources {

    /**
     * Animation resources. Every value here has type byte 0x01. Worked example: 0x7f01003f splits
     * into package 0x7f, type 0x01 and entry 0x003f, which is 63. The build's aapt gives type
     * 0x01 to attr, so no anim can keep such a value: the ones the code reads name their R field.
     */
    public static final class Anim {
        public static final int slide_in_bottom = 0x7f01003f;
        /**
         * This field and the next take their value from R.anim rather than from a literal, so they
         * follow whatever ID the build assigns to the named animation. If that resource is renamed
         * or removed, the line stops compiling rather than silently keeping an old number.
         */
        public static final int tersearch_option_menu_in = R.anim.tersearch_option_menu_in;
        public static final int tersearch_option_menu_out = R.anim.tersearch_option_menu_out;
        /**
         * From here on the values are literals again and have no link to R. A rebuild that gives
         * these animations other IDs leaves these numbers as they are, so each one has to be kept
         * equal to the build's ID by hand. They rise in step with the lines, from 0x7f010049 to
         * 0x7f01004f.
         */
        public static final int tersearch_window_fade_in = 0x7f010049;
        public static final int tersearch_window_fade_out = 0x7f01004a;
        public static final int tersearch_window_fade_out_delay = 0x7f01004b;
        public static final int tersearch_window_scale_in = 0x7f01004c;
        public static final int tersearch_window_scale_in_alter = 0x7f01004d;
        /**
         * The value steps from 0x7f01004d on the line above to 0x7f01004f here. An entry added
         * between them must use the exact ID the build issued for it, not 0x7f01004e chosen to
         * fill the step.
         */
        public static final int tersearch_window_translate_out_from_bottom = 0x7f01004f;
    }

    /**
     * Colour resource IDs written as literals; the one colour read through R sits in Color further
     * down. Values rise line by line: solrirel_browser_bg at 0x7f06025d is followed by
     * tersearch_back_bg_pressed at 0x7f06025e, so a new entry belongs at the place its value
     * gives. A literal that no longer equals the build's ID for its name still compiles. The
     * mismatch only shows when a caller hands it to a resource lookup, which then fails or returns
     * another colour.
     */
    public static final class Color2 {
        public static final int notification_action_color_filter = 0x7f0601f1;
        public static final int notification_icon_bg_color = 0x7f0601f3;
        public static final int ripple_material_light = 0x7f060214;
        public static final int search_picks_black = 0x7f06021b;
        public static final int secondary_text_default_material_light = 0x7f06021e;
        public static final int solrirel_browser_bg = 0x7f06025d;
        public static final int tersearch_back_bg_pressed = 0x7f06025e;
        public static final int tersearch_bar_tv_color = 0x7f06025f;
        public static final int tersearch_battery_listview_divider = 0x7f060260;
        public static final int tersearch_black = 0x7f060261;
        public static final int tersearch_blue = 0x7f060262;
        public static final int tersearch_browser_head = 0x7f060263;
        public static final int tersearch_btn_blue_press = 0x7f060264;
        public static final int tersearch_channel_select_color = 0x7f060265;
        public static final int tersearch_click_bg = 0x7f060267;
        public static final int tersearch_color_7f444 = 0x7f060268;
        public static final int tersearch_color_80f = 0x7f060269;
        public static final int tersearch_dark_green = 0x7f06026a;
        /**
         * Drawable2 declares a field with this same name but the value 0x7f0803df, against
         * 0x7f06026b here. Both are plain ints, so the compiler accepts either one where the other
         * is meant, and only the class qualifier picks the right resource.
         */
        public static final int tersearch_dialog_bg = 0x7f06026b;
        public static final int tersearch_diffusion_bg_color = 0x7f06026c;
        public static final int tersearch_divide_layout_grey = 0x7f06026d;
        public static final int tersearch_green = 0x7f06026e;
        public static final int tersearch_hot_point = 0x7f06026f;
        public static final int tersearch_light_green = 0x7f060272;
        public static final int tersearch_menu_disabled_color = 0x7f060273;
        public static final int tersearch_menu_enabled_color = 0x7f060274;
        public static final int tersearch_menu_item_pressed = 0x7f060275;
        public static final int tersearch_menu_text_normal = 0x7f060276;
        public static final int tersearch_navigation_bar_bg = 0x7f060277;
        public static final int tersearch_navigation_bg = 0x7f060278;
        public static final int tersearch_network_connected_fail_text = 0x7f060279;
        public static final int tersearch_preference_bg = 0x7f06027a;
        public static final int tersearch_preference_spinner_list_item_pressed = 0x7f06027b;
        public static final int tersearch_preference_summary = 0x7f06027c;
        public static final int tersearch_preference_title = 0x7f06027d;
        public static final int tersearch_purple = 0x7f06027e;
        public static final int tersearch_setting_divider = 0x7f06027f;
        public static final int tersearch_status_bar_bg = 0x7f060280;
        public static final int tersearch_suggestion_bg = 0x7f060281;
        public static final int tersearch_text_black = 0x7f060282;
        public static final int tersearch_text_normal = 0x7f060283;
        public static final int tersearch_title = 0x7f060284;
        public static final int tersearch_title_divider = 0x7f060285;
        public static final int tersearch_titlebar_border = 0x7f060286;
        public static final int tersearch_titlebar_color = 0x7f060287;
        public static final int tersearch_titlebar_cursor = 0x7f060288;
        public static final int tersearch_titlebar_hint = 0x7f060289;
        public static final int tersearch_titlebar_input_color = 0x7f06028a;
        public static final int tersearch_titlebar_safety_bg = 0x7f06028b;
        public static final int tersearch_titlebar_tint = 0x7f06028c;
        public static final int tersearch_translucent = 0x7f06028d;
        public static final int tersearch_type_purple = 0x7f06028f;
        public static final int tersearch_white = 0x7f060293;
        public static final int uma_dialog_button_normal = 0x7f0602a7;
        public static final int uma_dialog_button_pressed_bg = 0x7f0602a8;
        public static final int uma_dialog_button_strong_introduce_bg = 0x7f0602a9;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 0x7f0602aa;
        public static final int uma_dialog_button_weak_introduce = 0x7f0602ab;
        public static final int uma_dialog_content = 0x7f0602ac;
        public static final int uma_dialog_title = 0x7f0602ad;
        public static final int uma_text_color = 0x7f0602ae;
        public static final int weather_detail_bg = 0x7f0602af;
    }

    /**
     * Drawable resource IDs, all literals, in ascending value order. Names that differ only by a
     * state suffix sit on consecutive values: search_fantasy_locker_agree is 0x7f080337, its
     * _click variant 0x7f080338 and its _unclick variant 0x7f080339, and the switch thumb and
     * track sets follow the same pattern. If one variant is renamed in the resources and its
     * literal is not updated, that field keeps pointing at the old number, or at nothing.
     */
    public static final class Drawable2 {
        /**
         * Strings.cancel has the same name but the value 0x7f10013a, against 0x7f080106 here.
         * Statically importing the members of both classes makes the bare name cancel ambiguous
         * and fails to compile, so callers must keep the class prefix.
         */
        public static final int cancel = 0x7f080106;
        public static final int notification_action_background = 0x7f0802d1;
        public static final int notification_bg = 0x7f0802d2;
        public static final int notification_bg_low = 0x7f0802d3;
        public static final int notification_bg_low_normal = 0x7f0802d4;
        public static final int notification_bg_low_pressed = 0x7f0802d5;
        public static final int notification_bg_normal = 0x7f0802d6;
        public static final int notification_bg_normal_pressed = 0x7f0802d7;
        public static final int notification_icon_background = 0x7f0802d9;
        public static final int notification_template_icon_bg = 0x7f0802da;
        public static final int notification_template_icon_low_bg = 0x7f0802db;
        public static final int notification_tile_bg = 0x7f0802dc;
        public static final int notify_panel_notification_icon_bg = 0x7f0802e1;
        public static final int safety_browser_setting_back = 0x7f080323;
        public static final int search_fantasy_locker_agree = 0x7f080337;
        public static final int search_fantasy_locker_agree_click = 0x7f080338;
        public static final int search_fantasy_locker_agree_unclick = 0x7f080339;
        public static final int search_fantasy_locker_bg = 0x7f08033a;
        public static final int search_fantasy_locker_disagree = 0x7f08033b;
        public static final int search_fantasy_locker_disagree_click = 0x7f08033c;
        public static final int search_fantasy_locker_disagree_unclick = 0x7f08033d;
        public static final int search_switch_thumb = 0x7f08034c;
        public static final int search_switch_thumb_blue = 0x7f08034d;
        public static final int search_switch_thumb_gray = 0x7f08034e;
        public static final int search_switch_track = 0x7f08034f;
        public static final int search_switch_track_blue = 0x7f080350;
        public static final int search_switch_track_gray = 0x7f080351;
        /**
         * tersearch_add_collection (0x7f0803cc) and tersearch_added_collection (0x7f0803ce) are
         * separate drawables two apart, with tersearch_add_to_desktop_icon between them. Swapping
         * one name for the other therefore selects a different resource, not an alias.
         */
        public static final int tersearch_add_collection = 0x7f0803cc;
        public static final int tersearch_add_to_desktop_icon = 0x7f0803cd;
        public static final int tersearch_added_collection = 0x7f0803ce;
        public static final int tersearch_back = 0x7f0803cf;
        public static final int tersearch_bar_left = 0x7f0803d0;
        public static final int tersearch_bar_middle = 0x7f0803d1;
        public static final int tersearch_bar_right = 0x7f0803d2;
        public static final int tersearch_bookmark_edit_icon = 0x7f0803d3;
        public static final int tersearch_checkbox_on = 0x7f0803d5;
        public static final int tersearch_checkbox_uncheck_bg_dark = 0x7f0803d6;
        public static final int tersearch_checkbox_uncheck_bg_white = 0x7f0803d7;
        public static final int tersearch_collection = 0x7f0803d8;
        public static final int tersearch_common__text_cursor = 0x7f0803d9;
        public static final int tersearch_copy_link = 0x7f0803da;
        public static final int tersearch_create_icon_bg = 0x7f0803db;
        public static final int tersearch_dialog_bg = 0x7f0803df;
        public static final int tersearch_download_icon_app = 0x7f0803e0;
        public static final int tersearch_download_icon_audio = 0x7f0803e1;
        public static final int tersearch_download_icon_file = 0x7f0803e2;
        public static final int tersearch_download_icon_pic = 0x7f0803e3;
        public static final int tersearch_download_icon_video = 0x7f0803e4;
        public static final int tersearch_edit_bookmark_cancel = 0x7f0803e5;
        public static final int tersearch_empty_file_list_icon = 0x7f0803e6;
        public static final int tersearch_guide_white_btn = 0x7f0803e8;
        public static final int tersearch_guide_white_btn_pressed = 0x7f0803e9;
        public static final int tersearch_icon_close_2 = 0x7f0803ef;
        public static final int tersearch_icon_safety_browser = 0x7f0803f1;
        public static final int tersearch_listview_divider = 0x7f0803f8;
        public static final int tersearch_local_divider = 0x7f0803fc;
        public static final int tersearch_magnifier = 0x7f0803fd;
        public static final int tersearch_menu_cleardata = 0x7f080401;
        public static final int tersearch_menu_downloads = 0x7f080403;
        /**
         * Strings also declares tersearch_menu_exit, at 0x7f100672, and has search_menu_exit at
         * 0x7f10055e. This one is the drawable at 0x7f080404, so three distinct IDs carry nearly
         * the same name and the class prefix alone tells them apart.
         */
        public static final int tersearch_menu_exit = 0x7f080404;
        public static final int tersearch_menu_share = 0x7f080407;
        public static final int tersearch_one_btn_dialog_btn = 0x7f080408;
        public static final int tersearch_one_btn_dialog_btn_click = 0x7f080409;
        public static final int tersearch_one_btn_dialog_btn_unclick = 0x7f08040a;
        public static final int tersearch_preference_triangle = 0x7f08040e;
        public static final int tersearch_red_dot = 0x7f080413;
        public static final int tersearch_right_arrow = 0x7f080415;
        public static final int tersearch_search_icon = 0x7f080418;
        public static final int tersearch_selector_back_bg = 0x7f08041a;
        public static final int tersearch_selector_bg = 0x7f08041b;
        public static final int tersearch_selector_dialog_btn = 0x7f08041c;
        public static final int tersearch_selector_menu_bg = 0x7f08041d;
        public static final int tersearch_selector_preference_bg = 0x7f08041e;
        public static final int tersearch_selector_preference_title = 0x7f08041f;
        public static final int tersearch_selector_spinner_listselector = 0x7f080421;
        public static final int tersearch_selector_white_btn = 0x7f080422;
        public static final int tersearch_share = 0x7f080423;
        public static final int tersearch_simple_toast_bg = 0x7f080424;
        public static final int tersearch_switch_thumb = 0x7f08042b;
        public static final int tersearch_switch_thumb_off = 0x7f08042c;
        public static final int tersearch_switch_thumb_on = 0x7f08042d;
        public static final int tersearch_switch_track = 0x7f08042e;
        public static final int tersearch_switch_track_off = 0x7f08042f;
        public static final int tersearch_switch_track_on = 0x7f080430;
        public static final int tersearch_tips_bg_whole = 0x7f080431;
        public static final int tersearch_web_default_icon = 0x7f080435;
        public static final int uma_common_dialog_bg = 0x7f0804b5;
        public static final int uma_common_dialog_bottom_bg = 0x7f0804b6;
        public static final int uma_common_dialog_button_bg = 0x7f0804b7;
        public static final int uma_selector_common_dialog_item = 0x7f0804b8;
        public static final int uma_selector_common_dialog_strong_introduce_button = 0x7f0804b9;
    }

    /**
     * View and item identifiers, all literals, ascending from 0x7f090046 to 0x7f09080c. Several
     * names repeat names in other classes with other values. btn_agree is 0x7f090138 here and
     * 0x7f1000e5 in Strings, menu_share is 0x7f0904e0 here and 0x7f1003dc in Strings, and
     * bookmark_select_num is 0x7f09011e here and 0x7f1000d4 in Strings. Because every field is an
     * int, passing Strings.btn_agree where an identifier is wanted compiles, and the mismatch
     * appears only at run time.
     */
    public static final class Id {
        public static final int action_container = 0x7f090046;
        public static final int action_divider = 0x7f090048;
        public static final int action_image = 0x7f090049;
        public static final int action_text = 0x7f090056;
        public static final int actions = 0x7f090059;
        public static final int async = 0x7f0900dd;
        public static final int back = 0x7f0900e6;
        public static final int back_btn = 0x7f0900e7;
        public static final int back_btn_layout = 0x7f0900e8;
        public static final int back_icon = 0x7f0900ea;
        public static final int blocking = 0x7f090117;
        public static final int bookmark_back = 0x7f090118;
        public static final int bookmark_cancel_edit = 0x7f090119;
        public static final int bookmark_divider = 0x7f09011a;
        public static final int bookmark_edit = 0x7f09011b;
        public static final int bookmark_edit_layout = 0x7f09011c;
        public static final int bookmark_select_all = 0x7f09011d;
        public static final int bookmark_select_num = 0x7f09011e;
        public static final int bookmark_title = 0x7f09011f;
        public static final int bottom = 0x7f090123;
        public static final int btn_agree = 0x7f090138;
        public static final int btn_disagree = 0x7f09013f;
        public static final int btn_left = 0x7f090142;
        public static final int btn_middle = 0x7f090144;
        public static final int btn_right = 0x7f09014a;
        public static final int btn_zone = 0x7f090152;
        public static final int cancel_edit = 0x7f090171;
        public static final int checkbox = 0x7f090195;
        public static final int chronometer = 0x7f09019a;
        public static final int common_dialog_button_container = 0x7f0901cd;
        public static final int common_dialog_close_button = 0x7f0901ce;
        public static final int common_dialog_content = 0x7f0901cf;
        public static final int common_dialog_negative_button = 0x7f0901d3;
        public static final int common_dialog_positive_button = 0x7f0901d4;
        public static final int common_dialog_strong_introduce_button = 0x7f0901d6;
        public static final int common_dialog_title = 0x7f0901d7;
        public static final int common_dialog_title_content_container = 0x7f0901d8;
        public static final int common_dialog_top_close_button = 0x7f0901d9;
        public static final int common_dialog_top_image = 0x7f0901db;
        public static final int common_dialog_view_top_container = 0x7f0901de;
        public static final int consent_divider = 0x7f0901ee;
        public static final int consent_recycler = 0x7f0901f0;
        public static final int consent_sub_title = 0x7f0901f1;
        public static final int consent_title = 0x7f0901f2;
        public static final int data_listview = 0x7f090238;
        public static final int data_name = 0x7f090239;
        public static final int delete_btn = 0x7f090250;
        public static final int delete_btn_layout = 0x7f090251;
        public static final int dialog_layout = 0x7f09027d;
        public static final int dialog_message = 0x7f09027e;
        public static final int dialog_message_container = 0x7f09027f;
        public static final int dialog_title = 0x7f09028a;
        public static final int divider = 0x7f0902cc;
        public static final int download_file_icon = 0x7f0902ce;
        public static final int download_list = 0x7f0902cf;
        public static final int download_time = 0x7f0902d0;
        public static final int edit = 0x7f0902d4;
        public static final int edit_btn_layout = 0x7f0902d5;
        public static final int empty_view = 0x7f0902e5;
        public static final int end = 0x7f0902e6;
        public static final int file_name = 0x7f09030c;
        public static final int file_size = 0x7f09030d;
        public static final int first_row_message = 0x7f090318;
        public static final int first_row_message_name = 0x7f090319;
        public static final int first_row_message_value = 0x7f09031a;
        public static final int forever = 0x7f090340;
        public static final int icon = 0x7f0903b2;
        public static final int icon_group = 0x7f0903b3;
        public static final int info = 0x7f0903d1;
        public static final int italic = 0x7f0903e8;
        public static final int item_touch_helper_previous_elevation = 0x7f0903f3;
        public static final int left = 0x7f09043d;
        public static final int line1 = 0x7f09044f;
        public static final int line3 = 0x7f090451;
        /**
         * The menu_* identifiers run from 0x7f0904d8 to 0x7f0904e0, and 0x7f0904de and 0x7f0904df
         * do not appear in this class. menu_bookmark, menu_download and menu_share also exist in
         * Strings with unrelated values, so keep the Id prefix when reading them.
         */
        public static final int menu_add_to_bookmark = 0x7f0904d8;
        public static final int menu_bookmark = 0x7f0904d9;
        public static final int menu_clear_data = 0x7f0904da;
        public static final int menu_copy_link = 0x7f0904db;
        public static final int menu_download = 0x7f0904dc;
        public static final int menu_exit = 0x7f0904dd;
        public static final int menu_share = 0x7f0904e0;
        public static final int none = 0x7f090524;
        public static final int normal = 0x7f090525;
        public static final int notification_background = 0x7f09052d;
        public static final int notification_main_column = 0x7f090534;
        public static final int notification_main_column_container = 0x7f090535;
        public static final int one_btn_dialog_button = 0x7f09056c;
        public static final int one_btn_dialog_layout = 0x7f09056d;
        public static final int one_btn_dialog_message = 0x7f09056e;
        public static final int one_btn_dialog_title = 0x7f09056f;
        public static final int right = 0x7f0905de;
        public static final int right_btn1 = 0x7f0905e0;
        public static final int right_btn_imageview = 0x7f0905e1;
        public static final int right_btn_layout = 0x7f0905e2;
        public static final int right_btn_layout1 = 0x7f0905e3;
        public static final int right_btn_textview = 0x7f0905e4;
        public static final int right_icon = 0x7f0905e5;
        public static final int right_side = 0x7f0905e6;
        public static final int safety_browser_switch = 0x7f0905f7;
        public static final int safety_setting_add_icon = 0x7f0905f8;
        public static final int safety_setting_back = 0x7f0905f9;
        public static final int safety_setting_switch_layout = 0x7f0905fa;
        public static final int search_locker_data_desc = 0x7f09064c;
        public static final int search_locker_module_desc = 0x7f09064d;
        public static final int second_row_message = 0x7f090679;
        public static final int second_row_message_name = 0x7f09067a;
        public static final int second_row_message_value = 0x7f09067b;
        public static final int select = 0x7f090690;
        public static final int select_btn_layout = 0x7f090691;
        public static final int start = 0x7f0906ed;
        public static final int suggestion_listview = 0x7f090705;
        public static final int tag_transition_group = 0x7f090714;
        public static final int tag_unhandled_key_event_manager = 0x7f090715;
        public static final int tag_unhandled_key_listeners = 0x7f090716;
        public static final int text = 0x7f090725;
        public static final int text2 = 0x7f090726;
        public static final int time = 0x7f09075a;
        /**
         * titelbar (0x7f09075e), title_bar (0x7f090762) and titlebar_layout (0x7f090773) are three
         * distinct values, so none of them can stand in for another.
         */
        public static final int titelbar = 0x7f09075e;
        public static final int title = 0x7f090760;
        public static final int title_bar = 0x7f090762;
        public static final int title_divider = 0x7f09076d;
        public static final int title_view = 0x7f090771;
        public static final int titlebar_layout = 0x7f090773;
        public static final int toast_text = 0x7f090775;
        public static final int top = 0x7f0907a3;
        public static final int uma_key_bitmap = 0x7f0907f4;
        public static final int uma_task_id_for_loading_image = 0x7f0907f5;
        /**
         * The universal__search_* names keep their double underscore exactly as the resource names
         * do, and they form one unbroken run from 0x7f0907fa to 0x7f090801. Respelling a name with
         * a single underscore here does not rename the resource, which still holds the literal
         * value.
         */
        public static final int universal__search_clear = 0x7f0907fa;
        public static final int universal__search_edit = 0x7f0907fb;
        public static final int universal__search_left_fake = 0x7f0907fc;
        public static final int universal__search_left_icon = 0x7f0907fd;
        public static final int universal__search_middle_fake = 0x7f0907fe;
        public static final int universal__search_right_fake = 0x7f0907ff;
        public static final int universal__search_right_icon = 0x7f090800;
        public static final int universal__search_right_second = 0x7f090801;
        public static final int url = 0x7f09080c;
    }

    /**
     * Layout resource IDs as literals, ascending from 0x7f0c002b to 0x7f0c022d. uma_common_dialog
     * here (0x7f0c022d) and UMA_CommonDialog in Style (0x7f1101ec) differ in more than letter
     * case: one is a layout and the other a style. Handing the style value to a layout inflation
     * call would compile and go wrong only when it runs.
     */
    public static final class Layout2 {
        public static final int activity_search_safety_browser_setting = 0x7f0c002b;
        public static final int item_search_fantasy_locker = 0x7f0c0129;
        public static final int layout_search_fantasy_locker = 0x7f0c0152;
        public static final int notification_action = 0x7f0c0177;
        public static final int notification_action_tombstone = 0x7f0c0178;
        public static final int notification_template_custom_big = 0x7f0c017f;
        public static final int notification_template_icon_group = 0x7f0c0180;
        public static final int notification_template_part_chronometer = 0x7f0c0184;
        public static final int notification_template_part_time = 0x7f0c0185;
        public static final int tersearch_activity_bookmark = 0x7f0c01e3;
        public static final int tersearch_activity_browser_data_clear = 0x7f0c01e4;
        public static final int tersearch_browser_data_clear_item = 0x7f0c01e7;
        public static final int tersearch_common_dialog_bottom = 0x7f0c01eb;
        public static final int tersearch_custom_dialog = 0x7f0c01ec;
        public static final int tersearch_download_dialog = 0x7f0c01ee;
        public static final int tersearch_download_file_item = 0x7f0c01ef;
        public static final int tersearch_downloads_list_activity = 0x7f0c01f0;
        public static final int tersearch_item_bookmark = 0x7f0c01f6;
        public static final int tersearch_one_btn_dialog = 0x7f0c01f8;
        public static final int tersearch_option_menu = 0x7f0c01f9;
        public static final int tersearch_simple_toast_textview = 0x7f0c01fc;
        public static final int tersearch_title_bar = 0x7f0c0203;
        public static final int tersearch_universal__search_bar = 0x7f0c0205;
        public static final int uma_common_dialog = 0x7f0c022d;
    }

    /**
     * String resource IDs as literals, ordered by value rather than by name. For example,
     * str_fantasy_search_data_bookmark_title_desc at 0x7f100618 comes before
     * solrirel_add_icon_on_desktop at 0x7f100658, even though solrirel sorts first alphabetically.
     * Order has no effect on the values, so an entry placed by name would break only the reading
     * order.
     */
    public static final class Strings {
        public static final int activity_not_found = 0x7f100048;
        public static final int add_to_bookmark = 0x7f10004c;
        public static final int add_to_bookmark_toast = 0x7f10004d;
        public static final int app_build = 0x7f100062;
        public static final int app_version = 0x7f100072;
        public static final int bookmark_select_num = 0x7f1000d4;
        public static final int browser_clear_data_title = 0x7f1000e4;
        public static final int btn_agree = 0x7f1000e5;
        public static final int btn_dis_agree = 0x7f1000e6;
        public static final int cancel = 0x7f10013a;
        public static final int cannot_download = 0x7f10013c;
        public static final int confirm = 0x7f1001b8;
        public static final int delete = 0x7f10020e;
        public static final int download_dialog_title = 0x7f100257;
        public static final int download_file_delete_finish = 0x7f100258;
        public static final int download_file_dialog_msg = 0x7f100259;
        public static final int download_no_file = 0x7f10025b;
        public static final int download_size_dialog_msg = 0x7f10025d;
        public static final int download_started = 0x7f10025e;
        public static final int form_and_password = 0x7f100299;
        /**
         * Each interval unit has two separate IDs on consecutive values, with _muti before
         * _single: 0x7f10036a and 0x7f10036b for day, 0x7f10036c and 0x7f10036d for hour, and
         * 0x7f10036e and 0x7f10036f for minute. Changing one of the six names in the resources
         * shifts none of these literals.
         */
        public static final int interval_day_muti = 0x7f10036a;
        public static final int interval_day_single = 0x7f10036b;
        public static final int interval_hour_muti = 0x7f10036c;
        public static final int interval_hour_single = 0x7f10036d;
        public static final int interval_minute_muti = 0x7f10036e;
        public static final int interval_minute_single = 0x7f10036f;
        public static final int just = 0x7f100392;
        public static final int menu_bookmark = 0x7f1003d9;
        public static final int menu_browser_not_install = 0x7f1003da;
        public static final int menu_download = 0x7f1003db;
        public static final int menu_share = 0x7f1003dc;
        public static final int nil = 0x7f100424;
        public static final int no_download_app = 0x7f100426;
        public static final int ok = 0x7f10046a;
        public static final int one_week = 0x7f10046c;
        public static final int remove_from_bookmark = 0x7f1004ad;
        public static final int remove_from_bookmark_toast = 0x7f1004ae;
        public static final int sdcard_error_no_enough_space = 0x7f1004df;
        public static final int sdcard_error_no_sdcard = 0x7f1004e0;
        public static final int sdcard_error_title = 0x7f1004e1;
        public static final int sdcard_error_unavailable = 0x7f1004e2;
        public static final int search_add_bookmark = 0x7f1004e3;
        public static final int search_bookmark_feature_subtitle = 0x7f1004e4;
        public static final int search_bookmark_feature_title = 0x7f1004e5;
        public static final int search_bookmark_module_desc = 0x7f1004e6;
        public static final int search_cache = 0x7f1004e7;
        public static final int search_cache_data_cache = 0x7f1004e8;
        public static final int search_cache_data_cookies = 0x7f1004e9;
        public static final int search_hotword_rank = 0x7f1004ff;
        public static final int search_hotword_rank_data = 0x7f100500;
        public static final int search_locker_feature_subtitle = 0x7f10055b;
        public static final int search_locker_feature_title = 0x7f10055c;
        public static final int search_locker_module_desc = 0x7f10055d;
        public static final int search_menu_exit = 0x7f10055e;
        public static final int search_rank_feature_subtitle = 0x7f100564;
        public static final int search_rank_feature_title = 0x7f100565;
        public static final int search_rank_module_desc = 0x7f100566;
        public static final int search_remove_bookmark = 0x7f100567;
        public static final int search_share_feature_subtitle = 0x7f10056d;
        public static final int search_share_feature_title = 0x7f10056e;
        public static final int search_share_module_desc = 0x7f10056f;
        public static final int search_suggestion = 0x7f100570;
        public static final int search_suggestion_data = 0x7f100571;
        public static final int search_suggestion_language_data = 0x7f100572;
        public static final int search_tip = 0x7f100574;
        public static final int search_toast_disabled_function = 0x7f100575;
        public static final int search_url_check = 0x7f10057c;
        public static final int search_url_check_data = 0x7f10057d;
        public static final int search_visit_web = 0x7f10057e;
        public static final int search_visit_web_data_others = 0x7f10057f;
        public static final int search_visit_web_data_url = 0x7f100580;
        public static final int search_web_search = 0x7f100581;
        public static final int search_web_search_data = 0x7f100582;
        public static final int search_webview_feature_subtitle = 0x7f100583;
        public static final int search_webview_feature_title = 0x7f100584;
        public static final int search_webview_module_desc = 0x7f100585;
        public static final int setting_clear_cache = 0x7f100592;
        public static final int setting_clear_cookies = 0x7f100593;
        public static final int setting_clear_data_finish = 0x7f100598;
        public static final int setting_clear_location = 0x7f100599;
        public static final int setting_no_clear_data_seleted = 0x7f10059a;
        public static final int share_content = 0x7f1005d9;
        public static final int status_bar_notification_info_overflow = 0x7f100612;
        public static final int str_download_end = 0x7f100614;
        public static final int str_fantasy_search_data_bookmark_desc = 0x7f100615;
        public static final int str_fantasy_search_data_bookmark_subtitle_desc = 0x7f100616;
        public static final int str_fantasy_search_data_bookmark_title = 0x7f100617;
        public static final int str_fantasy_search_data_bookmark_title_desc = 0x7f100618;
        public static final int solrirel_add_icon_on_desktop = 0x7f100658;
        public static final int solrirel_add_icon_success = 0x7f100659;
        public static final int solrirel_add_sucessfully = 0x7f10065a;
        public static final int solrirel_cope_address = 0x7f100663;
        public static final int solrirel_ever_security = 0x7f100665;
        public static final int solrirel_has_copy = 0x7f100667;
        public static final int solrirel_open_notification_search = 0x7f100669;
        public static final int solrirel_open_notification_success = 0x7f10066a;
        public static final int solrirel_setting = 0x7f10066d;
        public static final int tersearch_menu_exit = 0x7f100672;
        public static final int tip_no_bookmark = 0x7f1006cc;
    }

    /**
     * Style and theme IDs as literals, ascending by value. The TextAppearance_Compat_* and
     * Widget_Compat_* entries take values from 0x7f110172 to 0x7f110236, below every tersearch_*
     * entry, which start at 0x7f110286. A value copied from another class into this one would fall
     * outside that range and break the order.
     */
    public static final class Style {
        public static final int TextAppearance_Compat_Notification = 0x7f110172;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f110173;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110175;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110178;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f11017a;
        public static final int UMA_CommonDialog = 0x7f1101ec;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110235;
        public static final int Widget_Compat_NotificationActionText = 0x7f110236;
        public static final int Widget_Support_CoordinatorLayout = 0x7f110266;
        public static final int tersearch_Btn = 0x7f110286;
        public static final int tersearch_CommonAnimationStyle = 0x7f110287;
        public static final int tersearch_SamsungAnimationStyle = 0x7f110288;
        public static final int tersearch_SearchTheme = 0x7f110289;
        public static final int tersearch_bottom_menu_item = 0x7f11028b;
        public static final int tersearch_common_black_text = 0x7f11028c;
        public static final int tersearch_common_dialog_Btn = 0x7f11028d;
        public static final int tersearch_common_dialog_title = 0x7f11028e;
        public static final int tersearch_common_search_bar_style = 0x7f11028f;
        public static final int tersearch_dialog = 0x7f110290;
        public static final int tersearch_dialog_translate_anim = 0x7f110291;
        public static final int tersearch_divide_line = 0x7f110292;
        public static final int tersearch_listview = 0x7f110293;
        public static final int tersearch_menu_item = 0x7f110294;
        public static final int tersearch_preference_subtitle = 0x7f110295;
        public static final int tersearch_shortcut_menu_img = 0x7f110296;
        public static final int tersearch_suggestion_word_style = 0x7f110297;
        public static final int tersearch_top_menu_item = 0x7f110298;
        /**
         * terserach_Btn is a field of its own at 0x7f110299, separate from tersearch_Btn at
         * 0x7f110286, so code using one name does not get the other's resource.
         */
        public static final int terserach_Btn = 0x7f110299;
    }

    /**
     * Colours named through R, and the suggestion view's attribute array.
     */
    public static final class Color {
        /**
         * Read from R.color rather than written as a literal, so it follows whatever ID the build
         * gives color_1a000; Color2 holds the literal colour IDs. If R.color.color_1a000 is a
         * constant variable, javac copies its number into readers of this field as well. Otherwise
         * the value is fixed when this nested class is initialized.
         */
        public static final int color_1a000 = R.color.color_1a000;
    }

    /**
     * Pairs an attribute array with an index into it, both taken from R.styleable. By the
     * R.styleable convention the index is a position in the array, so SuggestView_column_count
     * only has meaning together with the SuggestView array it was generated for.
     */
    public static final class Styleable {
        /**
         * final fixes which array the field refers to, not the array's contents. Assigning
         * R.styleable.SuggestView copies only the reference, so this field and
         * R.styleable.SuggestView name one array object, and a write to an element through either
         * one is seen through both. An array is never a constant expression, so this value is
         * taken from R when Styleable is initialized rather than copied into callers at compile
         * time.
         */
        public static final int[] SuggestView = R.styleable.SuggestView;
        /**
         * Unlike the array above, this int is copied into callers at compile time if the R field
         * it reads is a constant variable. If the attribute list of SuggestView changes in the
         * resources, the index and the array must still come from the same build, or the position
         * no longer lines up.
         */
        public static final int SuggestView_column_count = R.styleable.SuggestView_column_count;
    }
}

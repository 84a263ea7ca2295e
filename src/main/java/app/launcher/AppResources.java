/*
 * Mirrors entries of the generated R class into nested classes named as R names them (drawable,
 * id, layout, string), so callers write AppResources.id.nc_content the way they would write
 * R.id.nc_content. Each constant takes its R value when its holder class initialises, and nothing
 * is looked up or checked at run time. Removing or renaming a resource in the XML removes the R
 * field and stops this file compiling, so the two must change together. The private constructor
 * leaves the class as a holder of static fields alone.
 */
package app.launcher;

/**
 * Resource ids of the notification cleaner's screens, grouped by type.
 */
public final class AppResources {
    /**
     * The launcher icon plus six drawables with the nm_nc_anim_ prefix: blackhole, and one to five
     * listed in alphabetical rather than numeric order.
     */
    public static final class drawable {
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int nm_nc_anim_blackhole = R.drawable.nm_nc_anim_blackhole;
        public static final int nm_nc_anim_five = R.drawable.nm_nc_anim_five;
        public static final int nm_nc_anim_four = R.drawable.nm_nc_anim_four;
        public static final int nm_nc_anim_one = R.drawable.nm_nc_anim_one;
        public static final int nm_nc_anim_three = R.drawable.nm_nc_anim_three;
        public static final int nm_nc_anim_two = R.drawable.nm_nc_anim_two;
    }

    /**
     * View ids in alphabetical order. A field carries only the number; which layout holds the view
     * is set in the XML, and findViewById on a tree without that view returns null, so a caller
     * must look it up under the layout that declares it.
     */
    public static final class id {
        public static final int gradient_bg = R.id.gradient_bg;
        /**
         * Four icon ids numbered one to four; tv_app_icon_more at the end of the list shares the
         * app_icon part of the name.
         */
        public static final int iv_app_icon_four = R.id.iv_app_icon_four;
        public static final int iv_app_icon_one = R.id.iv_app_icon_one;
        public static final int iv_app_icon_three = R.id.iv_app_icon_three;
        public static final int iv_app_icon_two = R.id.iv_app_icon_two;
        public static final int ll_empty = R.id.ll_empty;
        public static final int nc_content = R.id.nc_content;
        public static final int nc_cover_layout = R.id.nc_cover_layout;
        public static final int nc_intro_bottom_start_btn = R.id.nc_intro_bottom_start_btn;
        public static final int nc_intro_fl_cards = R.id.nc_intro_fl_cards;
        /**
         * Five card ids named one to five, beside nc_intro_fl_cards, nc_intro_iv_close and the two
         * nc_intro_sum_ ids that share the nc_intro_ prefix.
         */
        public static final int nc_intro_iv_card_five = R.id.nc_intro_iv_card_five;
        public static final int nc_intro_iv_card_four = R.id.nc_intro_iv_card_four;
        public static final int nc_intro_iv_card_one = R.id.nc_intro_iv_card_one;
        public static final int nc_intro_iv_card_three = R.id.nc_intro_iv_card_three;
        public static final int nc_intro_iv_card_two = R.id.nc_intro_iv_card_two;
        public static final int nc_intro_iv_close = R.id.nc_intro_iv_close;
        public static final int nc_intro_sum_card = R.id.nc_intro_sum_card;
        public static final int nc_intro_sum_title = R.id.nc_intro_sum_title;
        /**
         * Four ids under the nc_setting_child_ prefix; the layout nm_layout_notify_setting_child
         * below shares the setting_child part of the name.
         */
        public static final int nc_setting_child_SwitchButton = R.id.nc_setting_child_SwitchButton;
        public static final int nc_setting_child_app_icon = R.id.nc_setting_child_app_icon;
        public static final int nc_setting_child_app_name = R.id.nc_setting_child_app_name;
        public static final int nc_setting_child_shade = R.id.nc_setting_child_shade;
        /**
         * Four ids under notification_clean_item_: desc, icon, time and title.
         */
        public static final int notification_clean_item_desc = R.id.notification_clean_item_desc;
        public static final int notification_clean_item_icon = R.id.notification_clean_item_icon;
        public static final int notification_clean_item_time = R.id.notification_clean_item_time;
        public static final int notification_clean_item_title = R.id.notification_clean_item_title;
        public static final int notification_layout = R.id.notification_layout;
        public static final int notification_message_desc = R.id.notification_message_desc;
        /**
         * The notify_clean_ ids, among them five more under notify_clean_setting_: list_view,
         * search, search_layout, status and switchbutton.
         */
        public static final int notify_clean_back = R.id.notify_clean_back;
        public static final int notify_clean_bottom_btn = R.id.notify_clean_bottom_btn;
        public static final int notify_clean_bottom_fl = R.id.notify_clean_bottom_fl;
        public static final int notify_clean_count = R.id.notify_clean_count;
        public static final int notify_clean_ryl = R.id.notify_clean_ryl;
        public static final int notify_clean_setting = R.id.notify_clean_setting;
        public static final int notify_clean_setting_list_view = R.id.notify_clean_setting_list_view;
        public static final int notify_clean_setting_search = R.id.notify_clean_setting_search;
        public static final int notify_clean_setting_search_layout = R.id.notify_clean_setting_search_layout;
        public static final int notify_clean_setting_status = R.id.notify_clean_setting_status;
        public static final int notify_clean_setting_switchbutton = R.id.notify_clean_setting_switchbutton;
        public static final int notify_clean_title_bar_layout = R.id.notify_clean_title_bar_layout;
        /**
         * The two notify_setting_group ids, arrow and title; layout nm_layout_notify_setting_group
         * shares that part of the name.
         */
        public static final int notify_setting_group_arrow = R.id.notify_setting_group_arrow;
        public static final int notify_setting_group_title = R.id.notify_setting_group_title;
        /**
         * The back button and edit text ids named search_bar_; layout nm_layout_search_bar shares
         * the prefix.
         */
        public static final int search_bar_back_btn = R.id.search_bar_back_btn;
        public static final int search_bar_edit_text = R.id.search_bar_edit_text;
        public static final int tv_app_icon_more = R.id.tv_app_icon_more;
    }

    /**
     * Nine layouts: three named nm_activity_ and six others; an int from here is what
     * LayoutInflater.inflate or setContentView takes.
     */
    public static final class layout {
        public static final int nm_activity_notification_clean = R.layout.nm_activity_notification_clean;
        public static final int nm_activity_notification_clean_setting = R.layout.nm_activity_notification_clean_setting;
        public static final int nm_activity_notification_intro = R.layout.nm_activity_notification_intro;
        public static final int nm_layout_item_notify_clean = R.layout.nm_layout_item_notify_clean;
        public static final int nm_layout_notification_clean = R.layout.nm_layout_notification_clean;
        public static final int nm_layout_notify_setting_child = R.layout.nm_layout_notify_setting_child;
        public static final int nm_layout_notify_setting_group = R.layout.nm_layout_notify_setting_group;
        public static final int nm_layout_search_bar = R.layout.nm_layout_search_bar;
        public static final int nm_notification_navigation_item_view = R.layout.nm_notification_navigation_item_view;
    }

    /**
     * String ids; Context.getString or TextView.setText turns one into the text for the current
     * locale, and a format string is filled through getString(id, args).
     */
    public static final class string {
        public static final int notification_manager_na_guide_text = R.string.notification_manager_na_guide_text;
        /**
         * Two search result strings, the one named empty_list and the one named list.
         */
        public static final int notification_manager_search_result_empty_list = R.string.notification_manager_search_result_empty_list;
        public static final int notification_manager_search_result_list = R.string.notification_manager_search_result_list;
        public static final int notification_manager_string_allow_send_notification = R.string.notification_manager_string_allow_send_notification;
        public static final int notification_manager_string_back = R.string.notification_manager_string_back;
        public static final int notification_manager_string_clean_notification = R.string.notification_manager_string_clean_notification;
        public static final int notification_manager_string_congratulations_not_find_useless_notifications = R.string.notification_manager_string_congratulations_not_find_useless_notifications;
        public static final int notification_manager_string_continue_use = R.string.notification_manager_string_continue_use;
        public static final int notification_manager_string_disabled = R.string.notification_manager_string_disabled;
        public static final int notification_manager_string_haved_stop_useless_notification_want_disable_it = R.string.notification_manager_string_haved_stop_useless_notification_want_disable_it;
        public static final int notification_manager_string_intercepted_notice = R.string.notification_manager_string_intercepted_notice;
        public static final int notification_manager_string_not_allow_send_notification = R.string.notification_manager_string_not_allow_send_notification;
        public static final int notification_manager_string_opened_notification_clean_function_and_it_not_disturb_yo_anymore = R.string.notification_manager_string_opened_notification_clean_function_and_it_not_disturb_yo_anymore;
        /**
         * The blocked and not-blocked single-app strings, listed beside useless_notification and
         * its _single form.
         */
        public static final int notification_manager_string_single_apps_blocked = R.string.notification_manager_string_single_apps_blocked;
        public static final int notification_manager_string_single_apps_not_blocked = R.string.notification_manager_string_single_apps_not_blocked;
        public static final int notification_manager_string_useless_notification = R.string.notification_manager_string_useless_notification;
        public static final int notification_manager_string_useless_notification_single = R.string.notification_manager_string_useless_notification_single;
        /**
         * string_off and string_on are the only entries here without the notification_manager_
         * prefix apart from the usage_access_permission_fail_toast id.
         */
        public static final int string_off = R.string.string_off;
        public static final int string_on = R.string.string_on;
        public static final int usage_access_permission_fail_toast = R.string.usage_access_permission_fail_toast;
    }

    /**
     * Private and empty, so no instance can be made from outside; all use is through the static
     * fields.
     */
    private AppResources() {
    }
}

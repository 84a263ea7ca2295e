/*
 * Collects references to generated R ids in nested classes, grouped by resource kind. Code can
 * then reach the colours, dimensions, drawables, strings, one view id and one attribute set
 * through these names. Each constant only holds the value of the R field it names. No method reads
 * or changes them. Drawables are split across two classes, drawable and e, so a caller must know
 * which one holds a given id.
 */
package app.launcher;

/**
 * Resource ids of the discovery radar and its dialogs, by kind (c colours, e drawables, h layouts).
 */
public final class AnimationResources {
    /**
     * Nine R.color ids: button text, four icon text variants (a, b, dark, light), the radar
     * indicator and wave, a shadow, and a track.
     */
    public static final class c {
        /**
         * The colour of the text on the discovery buttons.
         */
        public static final int discovery_btn_text = R.color.discovery_btn_text;
        /**
         * The a, b, dark and light icon text colours sit side by side, so a caller chooses among
         * them by name.
         */
        public static final int discovery_icon_text_a = R.color.discovery_icon_text_a;
        public static final int discovery_icon_text_b = R.color.discovery_icon_text_b;
        public static final int discovery_icon_text_dark = R.color.discovery_icon_text_dark;
        public static final int discovery_icon_text_light = R.color.discovery_icon_text_light;
        /**
         * Colours of the radar's indicator and its wave.
         */
        public static final int discovery_radar_indicator = R.color.discovery_radar_indicator;
        public static final int discovery_radar_wave = R.color.discovery_radar_wave;
        public static final int discovery_shadow = R.color.discovery_shadow;
        public static final int discovery_track = R.color.discovery_track;
    }

    /**
     * Eleven R.dimen ids. Seven custom_dlg_ sizes cover a custom dialog's button bar and buttons,
     * its side padding, and its title bar padding and text sizes. Four uma_ sizes give the minimum
     * button height and width and two paddings.
     */
    public static final class dimen {
        public static final int custom_dlg_button_bar_height = R.dimen.custom_dlg_button_bar_height;
        public static final int custom_dlg_button_height = R.dimen.custom_dlg_button_height;
        public static final int custom_dlg_lr_padding = R.dimen.custom_dlg_lr_padding;
        public static final int custom_dlg_title_bar_padding = R.dimen.custom_dlg_title_bar_padding;
        /**
         * Three title sizes follow: content, exit and text.
         */
        public static final int custom_dlg_title_content_size = R.dimen.custom_dlg_title_content_size;
        public static final int custom_dlg_title_exit_size = R.dimen.custom_dlg_title_exit_size;
        public static final int custom_dlg_title_text_size = R.dimen.custom_dlg_title_text_size;
        /**
         * Minimum sizes, not fixed ones, for the uma dialog's buttons.
         */
        public static final int uma_dialog_btn_height_min = R.dimen.uma_dialog_btn_height_min;
        public static final int uma_dialog_btn_width_min = R.dimen.uma_dialog_btn_width_min;
        public static final int uma_padding = R.dimen.uma_padding;
        public static final int uma_padding_big = R.dimen.uma_padding_big;
    }

    /**
     * A single R.drawable id kept apart from the drawables in e.
     */
    public static final class drawable {
        public static final int titlebar_divider = R.drawable.titlebar_divider;
    }

    /**
     * Thirty-eight R.drawable ids: the ad mark, dock menu, grid and guide images, nearby-people
     * profile images, and many radar icons, backgrounds and locks, ending with the video icons and
     * background.
     */
    public static final class e {
        public static final int discovery_ad_mark = R.drawable.discovery_ad_mark;
        public static final int discovery_dock_menu_bg = R.drawable.discovery_dock_menu_bg;
        public static final int discovery_grid = R.drawable.discovery_grid;
        /**
         * The guide hand and its operate-region image are drawn for the guide.
         */
        public static final int discovery_guide_hand = R.drawable.discovery_guide_hand;
        public static final int discovery_guide_operate_region = R.drawable.discovery_guide_operate_region;
        /**
         * One profile image each for female, male and privacy.
         */
        public static final int discovery_nearby_people_profile_female = R.drawable.discovery_nearby_people_profile_female;
        public static final int discovery_nearby_people_profile_male = R.drawable.discovery_nearby_people_profile_male;
        public static final int discovery_nearby_people_profile_privacy = R.drawable.discovery_nearby_people_profile_privacy;
        public static final int discovery_radar_button_bg = R.drawable.discovery_radar_button_bg;
        public static final int discovery_radar_center_meter = R.drawable.discovery_radar_center_meter;
        public static final int discovery_radar_center_meter_light = R.drawable.discovery_radar_center_meter_light;
        public static final int discovery_radar_dot = R.drawable.discovery_radar_dot;
        public static final int discovery_radar_icon_bg = R.drawable.discovery_radar_icon_bg;
        /**
         * Checked and unchecked radar icons appear in pairs, as do the female and male guide and
         * mark icons.
         */
        public static final int discovery_radar_icon_checked = R.drawable.discovery_radar_icon_checked;
        public static final int discovery_radar_icon_guide_female = R.drawable.discovery_radar_icon_guide_female;
        public static final int discovery_radar_icon_guide_focus = R.drawable.discovery_radar_icon_guide_focus;
        public static final int discovery_radar_icon_guide_male = R.drawable.discovery_radar_icon_guide_male;
        public static final int discovery_radar_icon_guide_secret_gender = R.drawable.discovery_radar_icon_guide_secret_gender;
        public static final int discovery_radar_icon_list = R.drawable.discovery_radar_icon_list;
        /**
         * The double underscore in this name stands as written in R, so it must be spelt the same
         * here.
         */
        public static final int discovery_radar_icon_lock__bg = R.drawable.discovery_radar_icon_lock__bg;
        public static final int discovery_radar_icon_lock_special_bg = R.drawable.discovery_radar_icon_lock_special_bg;
        public static final int discovery_radar_icon_lock_special_bg_lock = R.drawable.discovery_radar_icon_lock_special_bg_lock;
        public static final int discovery_radar_icon_mark_female = R.drawable.discovery_radar_icon_mark_female;
        public static final int discovery_radar_icon_mark_male = R.drawable.discovery_radar_icon_mark_male;
        public static final int discovery_radar_icon_unchecked = R.drawable.discovery_radar_icon_unchecked;
        /**
         * Large icon and lock backgrounds, and the lock-on state.
         */
        public static final int discovery_radar_large_icon_bg = R.drawable.discovery_radar_large_icon_bg;
        public static final int discovery_radar_large_lock_bg = R.drawable.discovery_radar_large_lock_bg;
        public static final int discovery_radar_large_lock_on = R.drawable.discovery_radar_large_lock_on;
        public static final int discovery_radar_lock_on = R.drawable.discovery_radar_lock_on;
        /**
         * Three preference item backgrounds: glow, normal and selected.
         */
        public static final int discovery_radar_pref_item_bg_glow = R.drawable.discovery_radar_pref_item_bg_glow;
        public static final int discovery_radar_pref_item_bg_normal = R.drawable.discovery_radar_pref_item_bg_normal;
        public static final int discovery_radar_pref_item_bg_selected = R.drawable.discovery_radar_pref_item_bg_selected;
        public static final int discovery_radar_sidebar_bg_v2 = R.drawable.discovery_radar_sidebar_bg_v2;
        public static final int discovery_radar_window_bg = R.drawable.discovery_radar_window_bg;
        /**
         * The video play icon and the horizontal and vertical translate icons.
         */
        public static final int discovery_video_horizontal_translate_icon = R.drawable.discovery_video_horizontal_translate_icon;
        public static final int discovery_video_normal_bg = R.drawable.discovery_video_normal_bg;
        public static final int discovery_video_play_icon = R.drawable.discovery_video_play_icon;
        public static final int discovery_video_vertical_translate_icon = R.drawable.discovery_video_vertical_translate_icon;
    }

    /**
     * Holds one id, and it is taken from R.string, not from a layout class.
     */
    public static final class h {
        public static final int apps_radar = R.string.apps_radar;
    }

    /**
     * One view id, for the last button of the custom dialog.
     */
    public static final class id {
        public static final int custom_dialog_last_btn = R.id.custom_dialog_last_btn;
    }

    /**
     * Twenty R.string ids. There is a four-part nearby-people setting dialog (title, content,
     * confirm, cancel), a connection-initializing dialog, no-data dialogs with a retry and a
     * second-retry variant, a no-network dialog, a video guide, and plain cancel and ok.
     */
    public static final class string {
        /**
         * The title, content, confirm and cancel texts of one settings dialog are kept together.
         */
        public static final int apus_discovery_nearby_people_setting_cancel = R.string.apus_discovery_nearby_people_setting_cancel;
        public static final int apus_discovery_nearby_people_setting_confirm = R.string.apus_discovery_nearby_people_setting_confirm;
        public static final int apus_discovery_nearby_people_setting_content = R.string.apus_discovery_nearby_people_setting_content;
        public static final int apus_discovery_nearby_people_setting_title = R.string.apus_discovery_nearby_people_setting_title;
        public static final int cancel = R.string.cancel;
        /**
         * Content and title of the dialog shown while the connection is initializing.
         */
        public static final int discovery_dialog_type_connection_initializing_content = R.string.discovery_dialog_type_connection_initializing_content;
        public static final int discovery_dialog_type_connection_initializing_title = R.string.discovery_dialog_type_connection_initializing_title;
        /**
         * The first no-data dialog has a title, content and retry text. The second-retry variant
         * has its own title, content and try text.
         */
        public static final int discovery_no_data_content = R.string.discovery_no_data_content;
        public static final int discovery_no_data_retry = R.string.discovery_no_data_retry;
        public static final int discovery_no_data_second_retry_content = R.string.discovery_no_data_second_retry_content;
        public static final int discovery_no_data_second_retry_title = R.string.discovery_no_data_second_retry_title;
        public static final int discovery_no_data_second_retry_try = R.string.discovery_no_data_second_retry_try;
        public static final int discovery_no_data_title = R.string.discovery_no_data_title;
        /**
         * The no-network dialog's title, content, check action and cancel action.
         */
        public static final int discovery_no_network_cancel = R.string.discovery_no_network_cancel;
        public static final int discovery_no_network_check = R.string.discovery_no_network_check;
        public static final int discovery_no_network_content = R.string.discovery_no_network_content;
        public static final int discovery_no_network_title = R.string.discovery_no_network_title;
        /**
         * The title and content of the video guide that points to apps.
         */
        public static final int discovery_video_guide_go_apps_content = R.string.discovery_video_guide_go_apps_content;
        public static final int discovery_video_guide_go_apps_title = R.string.discovery_video_guide_go_apps_title;
        /**
         * A general ok, paired with the general cancel above.
         */
        public static final int ok = R.string.ok;
    }

    /**
     * The attribute array and two index constants for the loading indicator view.
     */
    public static final class styleable {
        /**
         * This array is what obtainStyledAttributes takes. The two ints after it are positions
         * within the returned TypedArray for the indicator and its colour.
         */
        public static final int[] AVLoadingIndicatorView = R.styleable.AVLoadingIndicatorView;
        public static final int AVLoadingIndicatorView_indicator = R.styleable.AVLoadingIndicatorView_indicator;
        public static final int AVLoadingIndicatorView_indicator_color = R.styleable.AVLoadingIndicatorView_indicator_color;
    }
}

/*
 * Re-exports the theme store's resource ids, grouped by kind in nested classes named after the
 * resource types. Each constant keeps its R field's name and holds its value, so code can refer to
 * these ids through one class. The confirm dialog in this package takes its layout, style, root
 * view, title, summary, buttons and divider from here and matches button clicks against these ids.
 */
package app.launcher;

/**
 * Resource ids of the theme store screens, by kind; each names its R field.
 */
public final class ThemeStoreResourceIds {
    /**
     * These are animation resource ids.
     */
    public static final class AnimRes {
        public static final int window_fade_in = R.anim.window_fade_in;
        public static final int window_fade_out = R.anim.window_fade_out;
    }

    /**
     * These are color resource ids, not color values. Callers such as
     * ThemeConfirmDialog.setNegativeTextColor must resolve them through Resources before use.
     */
    public static final class ColorRes {
        public static final int color_7966FE = R.color.color_7966FE;
        public static final int color_80000000 = R.color.color_80000000;
        public static final int color_ff666666 = R.color.color_ff666666;
        public static final int color_ff7966fe = R.color.color_ff7966fe;
        public static final int color_ffc2c2c2 = R.color.color_ffc2c2c2;
        public static final int refresh_layout_tip_color = R.color.refresh_layout_tip_color;
        public static final int text_black = R.color.text_black;
        public static final int white = R.color.white;
    }

    /**
     * These are dimension resource ids. Their values must be resolved through Resources.
     */
    public static final class DimenRes {
        public static final int dimen_16sp = R.dimen.dimen_16sp;
        public static final int dimen_5dp = R.dimen.dimen_5dp;
    }

    /**
     * These are drawable ids. theme_ui_default_logo is also in ThemeRes.DrawableRes, and
     * theme_ui_wallpaper_def_icon is the drawable ThemeImageLoader takes directly from R.
     */
    public static final class DrawableRes {
        public static final int theme_ui_default_logo = R.drawable.theme_ui_default_logo;
        public static final int theme_ui_default_user_icon = R.drawable.theme_ui_default_user_icon;
        public static final int theme_ui_default_user_portrait = R.drawable.theme_ui_default_user_portrait;
        public static final int theme_ui_dynamic_wallpaper_live = R.drawable.theme_ui_dynamic_wallpaper_live;
        public static final int theme_ui_exception_icon = R.drawable.theme_ui_exception_icon;
        public static final int theme_ui_exception_network_icon = R.drawable.theme_ui_exception_network_icon;
        public static final int theme_ui_exception_pageloss_icon = R.drawable.theme_ui_exception_pageloss_icon;
        public static final int theme_ui_gallery_wallpaper_logo = R.drawable.theme_ui_gallery_wallpaper_logo;
        public static final int theme_ui_icon_default_reset = R.drawable.theme_ui_icon_default_reset;
        public static final int theme_ui_icon_using = R.drawable.theme_ui_icon_using;
        public static final int theme_ui_indicator_no_selected = R.drawable.theme_ui_indicator_no_selected;
        public static final int theme_ui_indicator_selected = R.drawable.theme_ui_indicator_selected;
        public static final int theme_ui_live_def_icon = R.drawable.theme_ui_live_def_icon;
        public static final int theme_ui_live_wallpaper_tag3d = R.drawable.theme_ui_live_wallpaper_tag3d;
        public static final int theme_ui_live_wallpaper_taglive = R.drawable.theme_ui_live_wallpaper_taglive;
        public static final int theme_ui_sd_permission = R.drawable.theme_ui_sd_permission;
        public static final int theme_ui_shaped_report_item_bg = R.drawable.theme_ui_shaped_report_item_bg;
        public static final int theme_ui_shaped_report_item_pressed = R.drawable.theme_ui_shaped_report_item_pressed;
        public static final int theme_ui_user_dialog_icon = R.drawable.theme_ui_user_dialog_icon;
        public static final int theme_ui_user_icon_exception = R.drawable.theme_ui_user_icon_exception;
        public static final int theme_ui_video_play = R.drawable.theme_ui_video_play;
        /**
         * This holds the same id that ThemeImageLoader.loadImageWithProgress uses as its
         * placeholder and error image.
         */
        public static final int theme_ui_wallpaper_def_icon = R.drawable.theme_ui_wallpaper_def_icon;
    }

    /**
     * These are view ids for findViewById and for matching View.getId() in click handlers.
     */
    public static final class IdRes {
        public static final int back = R.id.back;
        public static final int back_layout = R.id.back_layout;
        public static final int base_recyclerview = R.id.base_recyclerview;
        public static final int bottom_indicator_mine = R.id.bottom_indicator_mine;
        public static final int bottom_indicator_theme = R.id.bottom_indicator_theme;
        public static final int bottom_indicator_video = R.id.bottom_indicator_video;
        public static final int bottom_indicator_wallpaper = R.id.bottom_indicator_wallpaper;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_reload = R.id.btn_reload;
        public static final int btn_send = R.id.btn_send;
        public static final int btn_upgrade = R.id.btn_upgrade;
        public static final int cancel = R.id.cancel;
        public static final int cloud_icon1 = R.id.cloud_icon1;
        public static final int cloud_icon2 = R.id.cloud_icon2;
        public static final int cloud_icon3 = R.id.cloud_icon3;
        public static final int cloud_icon4 = R.id.cloud_icon4;
        public static final int delete_wallpaper_layout = R.id.delete_wallpaper_layout;
        public static final int dialog_layout = R.id.dialog_layout;
        /**
         * ThemeConfirmDialog casts this view to RelativeLayout and sets its width, so in the
         * confirm layout it must be a RelativeLayout.
         */
        public static final int dialog_root_view = R.id.dialog_root_view;
        public static final int edit_count = R.id.edit_count;
        public static final int edit_count_windown = R.id.edit_count_windown;
        public static final int edit_layout_windown = R.id.edit_layout_windown;
        public static final int edit_text = R.id.edit_text;
        public static final int edit_text_windown = R.id.edit_text_windown;
        public static final int exception_desc = R.id.exception_desc;
        public static final int exception_error_text = R.id.exception_error_text;
        public static final int exception_icon = R.id.exception_icon;
        public static final int exception_layout = R.id.exception_layout;
        public static final int exception_scrollview = R.id.exception_scrollview;
        public static final int fragment_container = R.id.fragment_container;
        public static final int gallery_item_text = R.id.gallery_item_text;
        public static final int header_view = R.id.header_view;
        public static final int img_icon = R.id.img_icon;
        public static final int indicator_icon = R.id.indicator_icon;
        public static final int indicator_label = R.id.indicator_label;
        /**
         * ThemeConfirmDialog compares clicked ids with this one and with the positive id in an
         * if/else chain, so the two must differ.
         */
        public static final int interrupt_download_dialog_negative = R.id.interrupt_download_dialog_negative;
        public static final int interrupt_download_dialog_positive = R.id.interrupt_download_dialog_positive;
        /**
         * ThemeConfirmDialog finds the summary TextView by this id.
         */
        public static final int interrupt_download_dialog_summary = R.id.interrupt_download_dialog_summary;
        /**
         * ThemeConfirmDialog finds the title TextView by this id.
         */
        public static final int interrupt_download_dialog_title = R.id.interrupt_download_dialog_title;
        /**
         * ThemeConfirmDialog shows and hides this divider together with the negative button.
         */
        public static final int interrupt_download_dialog_vertical_line = R.id.interrupt_download_dialog_vertical_line;
        public static final int layout_third = R.id.layout_third;
        public static final int layout_video_entry = R.id.layout_video_entry;
        public static final int left_arrow = R.id.left_arrow;
        public static final int line = R.id.line;
        public static final int list_item_category_label = R.id.list_item_category_label;
        public static final int loading_src = R.id.loading_src;
        public static final int loading_text = R.id.loading_text;
        public static final int progesss = R.id.progesss;
        public static final int progress_text = R.id.progress_text;
        public static final int recyclerview_horizontal = R.id.recyclerview_horizontal;
        public static final int report_recyclerview = R.id.report_recyclerview;
        public static final int right_arrow = R.id.right_arrow;
        public static final int root_layout = R.id.root_layout;
        public static final int root_view = R.id.root_view;
        public static final int scrollView = R.id.scrollView;
        public static final int slide_banner_indicator = R.id.slide_banner_indicator;
        public static final int slide_banner_view = R.id.slide_banner_view;
        public static final int subhead_tv = R.id.subhead_tv;
        public static final int theme_author = R.id.theme_author;
        public static final int theme_item_download = R.id.theme_item_download;
        public static final int theme_item_download_count = R.id.theme_item_download_count;
        public static final int theme_list_card = R.id.theme_list_card;
        public static final int theme_list_item_download_layout = R.id.theme_list_item_download_layout;
        public static final int theme_list_item_downloaded_mark = R.id.theme_list_item_downloaded_mark;
        public static final int theme_list_item_image = R.id.theme_list_item_image;
        public static final int theme_list_item_images = R.id.theme_list_item_images;
        public static final int theme_list_item_title = R.id.theme_list_item_title;
        public static final int theme_list_item_title_layout = R.id.theme_list_item_title_layout;
        public static final int theme_scrollable_tags_view = R.id.theme_scrollable_tags_view;
        public static final int theme_slide_banner_view = R.id.theme_slide_banner_view;
        public static final int theme_title = R.id.theme_title;
        public static final int theme_ui_base_fragment_view_pager = R.id.theme_ui_base_fragment_view_pager;
        public static final int theme_ui_common_contentview = R.id.theme_ui_common_contentview;
        public static final int theme_ui_common_recycler_view = R.id.theme_ui_common_recycler_view;
        public static final int theme_ui_common_smartlayout = R.id.theme_ui_common_smartlayout;
        public static final int theme_ui_table_layout = R.id.theme_ui_table_layout;
        public static final int titie_tv = R.id.titie_tv;
        public static final int titlebar_layout = R.id.titlebar_layout;
        public static final int tv_account_desc = R.id.tv_account_desc;
        public static final int tv_account_exception = R.id.tv_account_exception;
        public static final int tv_check = R.id.tv_check;
        public static final int tv_check_hint = R.id.tv_check_hint;
        public static final int tv_delete_wallpaper = R.id.tv_delete_wallpaper;
        public static final int tv_loading = R.id.tv_loading;
        public static final int tv_size_hint = R.id.tv_size_hint;
        public static final int tv_title = R.id.tv_title;
        public static final int txt_view_title = R.id.txt_view_title;
        public static final int upload_success_layout = R.id.upload_success_layout;
        public static final int user_icon = R.id.user_icon;
        public static final int user_info_view = R.id.user_info_view;
        public static final int vide_user_icon = R.id.vide_user_icon;
        public static final int video_detail_content_view = R.id.video_detail_content_view;
        public static final int video_detail_download_progress_btn = R.id.video_detail_download_progress_btn;
        public static final int video_detail_item_scene_prompt_view = R.id.video_detail_item_scene_prompt_view;
        public static final int video_detail_item_statical_preview = R.id.video_detail_item_statical_preview;
        public static final int video_detail_scene_prompt_view = R.id.video_detail_scene_prompt_view;
        public static final int video_detail_title = R.id.video_detail_title;
        public static final int video_detail_user_icon = R.id.video_detail_user_icon;
        public static final int video_detail_user_name = R.id.video_detail_user_name;
        public static final int video_header = R.id.video_header;
        public static final int video_list_item_image = R.id.video_list_item_image;
        public static final int video_release_add = R.id.video_release_add;
        public static final int video_src = R.id.video_src;
        public static final int video_tab_layout = R.id.video_tab_layout;
        public static final int viewPager = R.id.viewPager;
        public static final int view_first = R.id.view_first;
        public static final int view_first_layout = R.id.view_first_layout;
        public static final int view_second = R.id.view_second;
        public static final int view_third = R.id.view_third;
        public static final int wallpaper_item_download_arrow = R.id.wallpaper_item_download_arrow;
        public static final int wallpaper_item_download_count = R.id.wallpaper_item_download_count;
        public static final int wallpaper_item_download_layout = R.id.wallpaper_item_download_layout;
        public static final int wallpaper_setting = R.id.wallpaper_setting;
    }

    /**
     * These are layout ids for setContentView or inflation.
     */
    public static final class LayoutRes {
        public static final int account_login_dialog = R.layout.account_login_dialog;
        public static final int base_fragment = R.layout.base_fragment;
        public static final int base_list_fragment = R.layout.base_list_fragment;
        public static final int base_video_list_fragment = R.layout.base_video_list_fragment;
        public static final int bottom_indicator_item_view = R.layout.bottom_indicator_item_view;
        public static final int bottom_indicator_view = R.layout.bottom_indicator_view;
        public static final int dialog_video_release = R.layout.dialog_video_release;
        public static final int theme_list_item_view = R.layout.theme_list_item_view;
        public static final int theme_report_dialog = R.layout.theme_report_dialog;
        public static final int theme_report_recyclerview_item = R.layout.theme_report_recyclerview_item;
        public static final int theme_ui_activity_theme_list = R.layout.theme_ui_activity_theme_list;
        public static final int theme_ui_activity_wallpaper_detail = R.layout.theme_ui_activity_wallpaper_detail;
        public static final int theme_ui_authorization_dialog = R.layout.theme_ui_authorization_dialog;
        public static final int theme_ui_common_header = R.layout.theme_ui_common_header;
        /**
         * ThemeConfirmDialog sets this as its content. The layout must therefore contain
         * dialog_root_view and the five interrupt_download_dialog ids, or the casts and lookups
         * there fail.
         */
        public static final int theme_ui_confirm_operation_dialog = R.layout.theme_ui_confirm_operation_dialog;
        public static final int theme_ui_detail_header = R.layout.theme_ui_detail_header;
        public static final int theme_ui_exception_no_data_layout = R.layout.theme_ui_exception_no_data_layout;
        public static final int theme_ui_loading_layout = R.layout.theme_ui_loading_layout;
        public static final int theme_ui_loading_progress = R.layout.theme_ui_loading_progress;
        public static final int theme_ui_mine_fragment_header_view = R.layout.theme_ui_mine_fragment_header_view;
        public static final int theme_ui_public_title_bar = R.layout.theme_ui_public_title_bar;
        public static final int theme_ui_slide_banner_view = R.layout.theme_ui_slide_banner_view;
        public static final int theme_ui_video_detail_fragment = R.layout.theme_ui_video_detail_fragment;
        public static final int video_release_activity = R.layout.video_release_activity;
    }

    /**
     * These are string ids, resolved through Context.getString or TextView.setText(int).
     */
    public static final class StringRes {
        public static final int image_format_not_support = R.string.image_format_not_support;
        public static final int report_edit_count = R.string.report_edit_count;
        public static final int report_fairly = R.string.report_fairly;
        public static final int report_field_five = R.string.report_field_five;
        public static final int report_field_four = R.string.report_field_four;
        public static final int report_field_one = R.string.report_field_one;
        public static final int report_field_three = R.string.report_field_three;
        public static final int report_field_two = R.string.report_field_two;
        public static final int report_login_text = R.string.report_login_text;
        public static final int report_null_toast = R.string.report_null_toast;
        public static final int report_succeed = R.string.report_succeed;
        public static final int theme_ui_ = R.string.theme_ui_;
        public static final int theme_ui_gallery_not_install = R.string.theme_ui_gallery_not_install;
        public static final int theme_ui_menu_apply = R.string.theme_ui_menu_apply;
        public static final int theme_ui_no_data = R.string.theme_ui_no_data;
        public static final int theme_ui_no_more = R.string.theme_ui_no_more;
        public static final int theme_ui_no_network = R.string.theme_ui_no_network;
        public static final int theme_ui_release_mail_check = R.string.theme_ui_release_mail_check;
        public static final int theme_ui_release_mail_protocol = R.string.theme_ui_release_mail_protocol;
        public static final int theme_ui_reload = R.string.theme_ui_reload;
        public static final int theme_ui_setting_failed = R.string.theme_ui_setting_failed;
        public static final int theme_ui_tab_title_Wallpapers = R.string.theme_ui_tab_title_Wallpapers;
        public static final int theme_ui_tab_title_category = R.string.theme_ui_tab_title_category;
        public static final int theme_ui_tab_title_hot = R.string.theme_ui_tab_title_hot;
        public static final int theme_ui_tab_title_new = R.string.theme_ui_tab_title_new;
        public static final int theme_ui_tab_title_themes = R.string.theme_ui_tab_title_themes;
        public static final int theme_ui_tab_title_videos = R.string.theme_ui_tab_title_videos;
        public static final int theme_ui_upload_video_allow_access = R.string.theme_ui_upload_video_allow_access;
        public static final int theme_ui_upload_video_exception_text = R.string.theme_ui_upload_video_exception_text;
        public static final int theme_ui_upload_video_later = R.string.theme_ui_upload_video_later;
        public static final int theme_ui_upload_video_max_size_hint = R.string.theme_ui_upload_video_max_size_hint;
        public static final int theme_ui_upload_video_retry = R.string.theme_ui_upload_video_retry;
        public static final int theme_ui_upload_video_sd_permission = R.string.theme_ui_upload_video_sd_permission;
        public static final int theme_ui_upload_video_size_hint = R.string.theme_ui_upload_video_size_hint;
        public static final int theme_ui_upload_video_stop = R.string.theme_ui_upload_video_stop;
        public static final int theme_ui_upload_video_subhead = R.string.theme_ui_upload_video_subhead;
        public static final int theme_ui_upload_video_uploading = R.string.theme_ui_upload_video_uploading;
        public static final int theme_ui_user_gallary = R.string.theme_ui_user_gallary;
        public static final int theme_ui_using = R.string.theme_ui_using;
        public static final int theme_ui_video_wp_detail_dialog_negative = R.string.theme_ui_video_wp_detail_dialog_negative;
        public static final int theme_ui_video_wp_detail_dialog_positive = R.string.theme_ui_video_wp_detail_dialog_positive;
        public static final int theme_ui_video_wp_detail_downloading = R.string.theme_ui_video_wp_detail_downloading;
        public static final int theme_ui_video_wp_detail_space_format = R.string.theme_ui_video_wp_detail_space_format;
        public static final int theme_ui_video_wp_detail_user_name_format = R.string.theme_ui_video_wp_detail_user_name_format;
        public static final int theme_ui_video_wp_detail_video_invalid_summary = R.string.theme_ui_video_wp_detail_video_invalid_summary;
        public static final int theme_ui_video_wp_detail_video_invalid_title = R.string.theme_ui_video_wp_detail_video_invalid_title;
        public static final int user_desc = R.string.user_desc;
        public static final int user_fuilure_desc = R.string.user_fuilure_desc;
        public static final int user_login = R.string.user_login;
        public static final int user_login_fuilure = R.string.user_login_fuilure;
        public static final int user_protocol_toast = R.string.user_protocol_toast;
    }

    /**
     * These are style ids for dialogs.
     */
    public static final class StyleRes {
        /**
         * ThemeConfirmDialog passes this as its theme to the Dialog constructor.
         */
        public static final int dialog = R.style.dialog;
        public static final int live_dialog_style = R.style.live_dialog_style;
        public static final int video_dialog_Theme = R.style.video_dialog_Theme;
    }

    /**
     * Each int[] refers to the same array object as its R field, not a copy. Each plain int is an
     * index into the TypedArray that obtainStyledAttributes returns for the array with the same
     * prefix.
     */
    public static final class StyleableRes {
        /**
         * AlignTextView_align is read from the TypedArray built with this array.
         */
        public static final int[] AlignTextView = R.styleable.AlignTextView;
        public static final int AlignTextView_align = R.styleable.AlignTextView_align;
        public static final int[] AnimDownloadProgressButton = R.styleable.AnimDownloadProgressButton;
        public static final int AnimDownloadProgressButton_progressbar_background_left_color = R.styleable.AnimDownloadProgressButton_progressbar_background_left_color;
        public static final int AnimDownloadProgressButton_progressbar_background_right_color = R.styleable.AnimDownloadProgressButton_progressbar_background_right_color;
        public static final int AnimDownloadProgressButton_progressbar_background_second_color = R.styleable.AnimDownloadProgressButton_progressbar_background_second_color;
        public static final int AnimDownloadProgressButton_progressbar_enable_gradient = R.styleable.AnimDownloadProgressButton_progressbar_enable_gradient;
        public static final int AnimDownloadProgressButton_progressbar_enable_press = R.styleable.AnimDownloadProgressButton_progressbar_enable_press;
        public static final int AnimDownloadProgressButton_progressbar_radius = R.styleable.AnimDownloadProgressButton_progressbar_radius;
        public static final int AnimDownloadProgressButton_progressbar_text_color = R.styleable.AnimDownloadProgressButton_progressbar_text_color;
        public static final int AnimDownloadProgressButton_progressbar_text_cover_color = R.styleable.AnimDownloadProgressButton_progressbar_text_cover_color;
        public static final int AnimDownloadProgressButton_progressbar_text_size = R.styleable.AnimDownloadProgressButton_progressbar_text_size;
        /**
         * The three ThemeUICommonListView_ indexes below go with this array.
         */
        public static final int[] ThemeUICommonListView = R.styleable.ThemeUICommonListView;
        public static final int ThemeUICommonListView_list_appearance_style = R.styleable.ThemeUICommonListView_list_appearance_style;
        public static final int ThemeUICommonListView_list_column_num = R.styleable.ThemeUICommonListView_list_column_num;
        public static final int ThemeUICommonListView_list_spacing = R.styleable.ThemeUICommonListView_list_spacing;
        /**
         * The five ThemeUiIndicatorItemView_ indexes below go with this array.
         */
        public static final int[] ThemeUiIndicatorItemView = R.styleable.ThemeUiIndicatorItemView;
        public static final int ThemeUiIndicatorItemView_indicator_active_def_icon = R.styleable.ThemeUiIndicatorItemView_indicator_active_def_icon;
        public static final int ThemeUiIndicatorItemView_indicator_active_select_icon = R.styleable.ThemeUiIndicatorItemView_indicator_active_select_icon;
        public static final int ThemeUiIndicatorItemView_indicator_label = R.styleable.ThemeUiIndicatorItemView_indicator_label;
        public static final int ThemeUiIndicatorItemView_indicator_selected_color = R.styleable.ThemeUiIndicatorItemView_indicator_selected_color;
        public static final int ThemeUiIndicatorItemView_indicator_text_color = R.styleable.ThemeUiIndicatorItemView_indicator_text_color;
    }

    /**
     * This lower-case group repeats theme_ui_setting_failed, which is also in StringRes.
     */
    public static final class string {
        public static final int set_wallpaper_success = R.string.set_wallpaper_success;
        /**
         * This holds the same id as StringRes.theme_ui_setting_failed, because both are set from
         * one R field.
         */
        public static final int theme_ui_setting_failed = R.string.theme_ui_setting_failed;
    }
}

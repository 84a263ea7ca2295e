/*
 * Mirrors generated R resource ids in grouped nested classes, so other code can reach colors,
 * drawables, view ids, layouts, strings, dimensions and styleable attributes through AppRes. Each
 * field copies one R value and holds no logic, and the same R id often appears in several nested
 * classes under the same field name. Nested classes and the fields inside each are in character
 * order with uppercase first, so Color precedes anim and color. Renaming or removing a resource in
 * XML requires the matching field here to change too, or this class stops compiling.
 */
package app.launcher;

/**
 * Resource ids of the news screens, by kind.
 */
public final class AppRes {
    /**
     * Color ids for the news feed outline element in day and night variants, plus black and
     * refresh_layout_tip_color. Color and the lowercase color further down are separate nested
     * classes whose names differ only in the case of the first letter.
     */
    public static final class Color {
        /**
         * black appears only in this group; the other color groups carry white instead.
         */
        public static final int black = R.color.black;
        /**
         * Both outline background ids, day and night, are repeated in ColorIds under the same
         * names, so either field yields the same value.
         */
        public static final int news_ui__news_feed_outline_view_element_bg = R.color.news_ui__news_feed_outline_view_element_bg;
        public static final int news_ui__news_feed_outline_view_element_bg_night = R.color.news_ui__news_feed_outline_view_element_bg_night;
        public static final int refresh_layout_tip_color = R.color.refresh_layout_tip_color;
    }

    /**
     * Overlaps Color for the two outline backgrounds and Colors for refresh_layout_title_color and
     * white; each field here has the same value as its namesake there.
     */
    public static final class ColorIds {
        public static final int news_ui__news_feed_outline_view_element_bg = R.color.news_ui__news_feed_outline_view_element_bg;
        public static final int news_ui__news_feed_outline_view_element_bg_night = R.color.news_ui__news_feed_outline_view_element_bg_night;
        /**
         * refresh_layout_title_color is declared three times, here, in Colors and in color, and
         * all three point at one R.color entry.
         */
        public static final int refresh_layout_title_color = R.color.refresh_layout_title_color;
        public static final int white = R.color.white;
    }

    /**
     * Holds only the refresh title color and white, both of which can also be reached through
     * ColorIds and color.
     */
    public static final class Colors {
        public static final int refresh_layout_title_color = R.color.refresh_layout_title_color;
        public static final int white = R.color.white;
    }

    /**
     * A single drawable id, used for the video share icon.
     */
    public static final class ContentDrawable {
        public static final int contents_ui_icon_video_share = R.drawable.contents_ui_icon_video_share;
    }

    /**
     * View ids for the news detail, picture detail, video detail, language, settings and dialog
     * screens; findViewById returns null for an id that the inflated layout does not contain, so
     * each id works only with a layout that declares it.
     */
    public static final class ContentId {
        /**
         * The ordering is by character, so activity_news_back_iv comes before
         * activity_news_picture_detail_back_iv because 'b' sorts before 'p'.
         */
        public static final int activity_news_back_iv = R.id.activity_news_back_iv;
        public static final int activity_news_picture_detail_back_iv = R.id.activity_news_picture_detail_back_iv;
        public static final int activity_news_picture_detail_bottom_ll = R.id.activity_news_picture_detail_bottom_ll;
        public static final int activity_news_picture_detail_bottom_sv = R.id.activity_news_picture_detail_bottom_sv;
        public static final int activity_news_picture_detail_bottom_title_tv = R.id.activity_news_picture_detail_bottom_title_tv;
        public static final int activity_news_picture_detail_bottom_tv = R.id.activity_news_picture_detail_bottom_tv;
        public static final int activity_news_picture_detail_count_tv = R.id.activity_news_picture_detail_count_tv;
        public static final int activity_news_picture_detail_download_iv = R.id.activity_news_picture_detail_download_iv;
        /**
         * back_iv, item_iv, title_tv and the two content_ui_common ids are also reachable from
         * other groups; item_iv, title_tv and the common ids repeat in id below.
         */
        public static final int back_iv = R.id.back_iv;
        public static final int btn_collect = R.id.btn_collect;
        public static final int btn_open_quick_view = R.id.btn_open_quick_view;
        public static final int btn_share = R.id.btn_share;
        public static final int card_news_detail_more_rcmd_news_title = R.id.card_news_detail_more_rcmd_news_title;
        public static final int check_box_enable_quick_view = R.id.check_box_enable_quick_view;
        /**
         * The six common_dialog ids are kept next to each other by the ordering, from content to
         * top_title.
         */
        public static final int common_dialog_content = R.id.common_dialog_content;
        public static final int common_dialog_layout = R.id.common_dialog_layout;
        public static final int common_dialog_left_button = R.id.common_dialog_left_button;
        public static final int common_dialog_right_button = R.id.common_dialog_right_button;
        public static final int common_dialog_top_icon = R.id.common_dialog_top_icon;
        public static final int common_dialog_top_title = R.id.common_dialog_top_title;
        /**
         * content_ui_common_recycleview and content_ui_common_smartlayout are redeclared in id,
         * and each pair of fields holds the same value.
         */
        public static final int content_ui_common_recycleview = R.id.content_ui_common_recycleview;
        public static final int content_ui_common_smartlayout = R.id.content_ui_common_smartlayout;
        public static final int content_ui_news_detail_container = R.id.content_ui_news_detail_container;
        public static final int content_ui_news_detail_flowlayout = R.id.content_ui_news_detail_flowlayout;
        public static final int content_ui_news_detail_nestedscrollview = R.id.content_ui_news_detail_nestedscrollview;
        public static final int content_ui_news_detail_other_progress = R.id.content_ui_news_detail_other_progress;
        public static final int content_ui_news_detail_other_webview = R.id.content_ui_news_detail_other_webview;
        public static final int content_ui_news_detail_other_webview_container = R.id.content_ui_news_detail_other_webview_container;
        public static final int content_ui_news_detail_outlineview = R.id.content_ui_news_detail_outlineview;
        public static final int content_ui_news_detail_progress = R.id.content_ui_news_detail_progress;
        public static final int content_ui_news_detail_recyleview = R.id.content_ui_news_detail_recyleview;
        public static final int content_ui_news_detail_relative_recyleview = R.id.content_ui_news_detail_relative_recyleview;
        public static final int content_ui_news_detail_webview = R.id.content_ui_news_detail_webview;
        public static final int content_ui_news_detail_webview_container = R.id.content_ui_news_detail_webview_container;
        public static final int content_ui_picture_detail_rlyt = R.id.content_ui_picture_detail_rlyt;
        public static final int contents_ui_news_detail_recommend_llyt = R.id.contents_ui_news_detail_recommend_llyt;
        public static final int contents_ui_news_detail_relative_llyt = R.id.contents_ui_news_detail_relative_llyt;
        public static final int contents_ui_video_list_flyt = R.id.contents_ui_video_list_flyt;
        public static final int count_down_view = R.id.count_down_view;
        /**
         * count_down_view comes before country_text_tv because '_' has a lower character code than
         * 'r'.
         */
        public static final int country_text_tv = R.id.country_text_tv;
        public static final int floating_bar_spacer = R.id.floating_bar_spacer;
        public static final int item_iv = R.id.item_iv;
        public static final int item_layout = R.id.item_layout;
        public static final int language_layout = R.id.language_layout;
        public static final int language_recycler_view = R.id.language_recycler_view;
        public static final int language_root = R.id.language_root;
        public static final int language_title_tv = R.id.language_title_tv;
        public static final int lift_screen_bg = R.id.lift_screen_bg;
        public static final int like_radio = R.id.like_radio;
        public static final int list_nextplay_text = R.id.list_nextplay_text;
        public static final int more_rcmd_news_title = R.id.more_rcmd_news_title;
        public static final int news_detail_layout_quick_view_guide = R.id.news_detail_layout_quick_view_guide;
        public static final int news_detail_root = R.id.news_detail_root;
        public static final int ok_iv = R.id.ok_iv;
        public static final int pager_tab = R.id.pager_tab;
        public static final int picture_detail_vp = R.id.picture_detail_vp;
        public static final int progress_fl = R.id.progress_fl;
        public static final int quick_switch = R.id.quick_switch;
        public static final int quick_tv = R.id.quick_tv;
        public static final int setting_root = R.id.setting_root;
        public static final int share_layout = R.id.share_layout;
        public static final int suspension_activity_icon = R.id.suspension_activity_icon;
        public static final int suspension_delete_iv = R.id.suspension_delete_iv;
        public static final int title_bar = R.id.title_bar;
        public static final int title_bar_tv = R.id.title_bar_tv;
        /**
         * title_tv here and title_tv in id hold the same R.id value, so either field finds the
         * same view.
         */
        public static final int title_tv = R.id.title_tv;
        public static final int txt_view_quick_view_enable_hint = R.id.txt_view_quick_view_enable_hint;
        public static final int txt_view_quick_view_settings_hint = R.id.txt_view_quick_view_settings_hint;
        public static final int txt_view_remember_me = R.id.txt_view_remember_me;
        public static final int txt_view_title = R.id.txt_view_title;
        public static final int video_detail_activity_back_iv = R.id.video_detail_activity_back_iv;
        public static final int video_detail_author_tv = R.id.video_detail_author_tv;
        public static final int video_detail_source_tv = R.id.video_detail_source_tv;
        public static final int video_detail_time_tv = R.id.video_detail_time_tv;
        public static final int video_detail_title_rlyt = R.id.video_detail_title_rlyt;
        public static final int video_detail_title_tv = R.id.video_detail_title_tv;
        public static final int video_detail_update = R.id.video_detail_update;
        public static final int video_detail_user_icon = R.id.video_detail_user_icon;
        public static final int video_good_tv = R.id.video_good_tv;
        public static final int video_negative_tv = R.id.video_negative_tv;
        public static final int video_pane_flyt = R.id.video_pane_flyt;
        public static final int video_share_tv = R.id.video_share_tv;
        public static final int view_first = R.id.view_first;
        public static final int view_pager = R.id.view_pager;
        public static final int view_second = R.id.view_second;
        public static final int view_third = R.id.view_third;
    }

    /**
     * Layout ids for setContentView or inflation; R.layout names come from layout file names, so
     * each field must match a file under res/layout exactly as written.
     */
    public static final class ContentLayout {
        /**
         * The ordering puts the activity layouts first, then common, events, fragment, language,
         * layout and public_title_bar entries.
         */
        public static final int contents_ui_activity_languge = R.layout.contents_ui_activity_languge;
        public static final int contents_ui_activity_news_detail = R.layout.contents_ui_activity_news_detail;
        public static final int contents_ui_activity_picture_detail = R.layout.contents_ui_activity_picture_detail;
        public static final int contents_ui_activity_setting = R.layout.contents_ui_activity_setting;
        public static final int contents_ui_activity_video_detail = R.layout.contents_ui_activity_video_detail;
        public static final int contents_ui_activity_video_detail_headview = R.layout.contents_ui_activity_video_detail_headview;
        public static final int contents_ui_common_base_head_layout = R.layout.contents_ui_common_base_head_layout;
        public static final int contents_ui_common_dialog = R.layout.contents_ui_common_dialog;
        public static final int contents_ui_common_dialog_item = R.layout.contents_ui_common_dialog_item;
        public static final int contents_ui_events_lift_screen_view = R.layout.contents_ui_events_lift_screen_view;
        public static final int contents_ui_events_suspension_view = R.layout.contents_ui_events_suspension_view;
        public static final int contents_ui_fragment_main_buzz = R.layout.contents_ui_fragment_main_buzz;
        public static final int contents_ui_fragment_main_news = R.layout.contents_ui_fragment_main_news;
        public static final int contents_ui_fragment_main_videos = R.layout.contents_ui_fragment_main_videos;
        public static final int contents_ui_language_view = R.layout.contents_ui_language_view;
        public static final int contents_ui_layout_news_detail_quick_view_guide = R.layout.contents_ui_layout_news_detail_quick_view_guide;
        public static final int contents_ui_layout_news_tag = R.layout.contents_ui_layout_news_tag;
        public static final int contents_ui_public_title_bar = R.layout.contents_ui_public_title_bar;
    }

    /**
     * Three string ids; news_language_switch_title is also declared in StringIds with the same
     * value.
     */
    public static final class ContentString {
        public static final int news_language_switch_title = R.string.news_language_switch_title;
        public static final int news_ui__settings_item_txt_quick_view_mode = R.string.news_ui__settings_item_txt_quick_view_mode;
        public static final int news_ui__settings_title = R.string.news_ui__settings_title;
    }

    /**
     * ContentsUIAVLoadingIndicatorView is the attribute array passed to obtainStyledAttributes,
     * and the two int fields are indexes into the TypedArray it returns, not attribute ids.
     */
    public static final class ContentStyleable {
        /**
         * The field refers to the same array object as R rather than a copy, so writing into it
         * would change what R holds as well.
         */
        public static final int[] ContentsUIAVLoadingIndicatorView = R.styleable.ContentsUIAVLoadingIndicatorView;
        /**
         * Index of contents_ui_indicator_color within the array above; read it with the TypedArray
         * getter that matches the attribute's declared format.
         */
        public static final int ContentsUIAVLoadingIndicatorView_contents_ui_indicator_color = R.styleable.ContentsUIAVLoadingIndicatorView_contents_ui_indicator_color;
        public static final int ContentsUIAVLoadingIndicatorView_contentsuiindicator = R.styleable.ContentsUIAVLoadingIndicatorView_contentsuiindicator;
    }

    /**
     * Share and navigation icon drawables, with plain and gray variants stored as separate ids,
     * for example contents_ui_icon_email and contents_ui_icon_gray_email.
     */
    public static final class DrawableIds {
        public static final int contents_ui_icon_back = R.drawable.contents_ui_icon_back;
        public static final int contents_ui_icon_email = R.drawable.contents_ui_icon_email;
        public static final int contents_ui_icon_facebook = R.drawable.contents_ui_icon_facebook;
        public static final int contents_ui_icon_gray_email = R.drawable.contents_ui_icon_gray_email;
        public static final int contents_ui_icon_gray_facebook = R.drawable.contents_ui_icon_gray_facebook;
        public static final int contents_ui_icon_gray_twitter = R.drawable.contents_ui_icon_gray_twitter;
        public static final int contents_ui_icon_gray_whatsapp = R.drawable.contents_ui_icon_gray_whatsapp;
        public static final int contents_ui_icon_right_back = R.drawable.contents_ui_icon_right_back;
        public static final int contents_ui_icon_twitter = R.drawable.contents_ui_icon_twitter;
        public static final int contents_ui_icon_whatsapp = R.drawable.contents_ui_icon_whatsapp;
        public static final int contents_ui_icon_white_right_back = R.drawable.contents_ui_icon_white_right_back;
    }

    /**
     * The two view-mode toggle icons; neither id appears in any other group.
     */
    public static final class Drawables {
        public static final int contents_ui_switch_to_quick_view_icon = R.drawable.contents_ui_switch_to_quick_view_icon;
        public static final int contents_ui_switch_to_slow_view_icon = R.drawable.contents_ui_switch_to_slow_view_icon;
    }

    /**
     * Both ids are duplicates of the first two entries in drawable below.
     */
    public static final class IconIds {
        public static final int contents_ui_icon_language = R.drawable.contents_ui_icon_language;
        public static final int contents_ui_icon_language_selected = R.drawable.contents_ui_icon_language_selected;
    }

    /**
     * String ids for news, video, dialog and settings text; news_language_switch_title also
     * appears in ContentString.
     */
    public static final class StringIds {
        public static final int contents_ui__news_share = R.string.contents_ui__news_share;
        public static final int contents_ui__news_update_tips = R.string.contents_ui__news_update_tips;
        public static final int contents_ui__no_news_update_toast = R.string.contents_ui__no_news_update_toast;
        public static final int contents_ui_count_down_view_stop_time_text = R.string.contents_ui_count_down_view_stop_time_text;
        public static final int news_language_switch_title = R.string.news_language_switch_title;
        public static final int news_ui__more_rcmd_news = R.string.news_ui__more_rcmd_news;
        public static final int news_ui__news_detail_recommend_news = R.string.news_ui__news_detail_recommend_news;
        public static final int news_ui__quick_view_enable_btn_txt = R.string.news_ui__quick_view_enable_btn_txt;
        public static final int news_ui__quick_view_enable_hint = R.string.news_ui__quick_view_enable_hint;
        public static final int news_ui__quick_view_settings_hint = R.string.news_ui__quick_view_settings_hint;
        public static final int news_ui__save_failure = R.string.news_ui__save_failure;
        public static final int news_ui__save_successful = R.string.news_ui__save_successful;
        public static final int news_ui__saving = R.string.news_ui__saving;
        public static final int news_ui__settings_remember_me = R.string.news_ui__settings_remember_me;
        /**
         * The single-underscore news_ui_ entries follow the double-underscore news_ui__ ones,
         * because '_' sorts before 'b'.
         */
        public static final int news_ui_bottom_tab_news = R.string.news_ui_bottom_tab_news;
        public static final int news_ui_dialog_button_cancle = R.string.news_ui_dialog_button_cancle;
        public static final int news_ui_dialog_button_ok = R.string.news_ui_dialog_button_ok;
        public static final int news_ui_dialog_hint_desc = R.string.news_ui_dialog_hint_desc;
        public static final int news_ui_video_detail_view_count_text = R.string.news_ui_video_detail_view_count_text;
        public static final int news_ui_video_detail_view_date_text = R.string.news_ui_video_detail_view_date_text;
        public static final int news_ui_video_detail_view_nextplay_text = R.string.news_ui_video_detail_view_nextplay_text;
        public static final int news_ui_video_detail_view_share = R.string.news_ui_video_detail_view_share;
    }

    public static final class anim {
        public static final int alpha_translate = R.drawable.alpha_translate;
    }

    /**
     * Lowercase counterpart of Color; refresh_layout_title_color and white repeat ColorIds and
     * Colors, while the last-read card background and the two list divider colors appear only
     * here.
     */
    public static final class color {
        public static final int news_ui__last_read_position_card_bg = R.color.news_ui__last_read_position_card_bg;
        public static final int news_ui__list_divider_color = R.color.news_ui__list_divider_color;
        public static final int news_ui__list_divider_color_night = R.color.news_ui__list_divider_color_night;
        public static final int refresh_layout_title_color = R.color.refresh_layout_title_color;
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids for use with Resources dimension getters; the order is by character, so
     * margin_16dp comes before margin_5dp because '1' sorts before '5'.
     */
    public static final class dimen {
        public static final int margin_16dp = R.dimen.margin_16dp;
        public static final int margin_5dp = R.dimen.margin_5dp;
    }

    /**
     * contents_ui_icon_language and its selected variant duplicate IconIds, while the two
     * placeholder drawables and contents_ui_icon_suspersion appear only in this group.
     */
    public static final class drawable {
        public static final int contents_ui_icon_language = R.drawable.contents_ui_icon_language;
        public static final int contents_ui_icon_language_selected = R.drawable.contents_ui_icon_language_selected;
        public static final int contents_ui_icon_news_img_placeholder = R.drawable.contents_ui_icon_news_img_placeholder;
        public static final int contents_ui_icon_news_img_placeholder_big = R.drawable.contents_ui_icon_news_img_placeholder_big;
        public static final int contents_ui_icon_suspersion = R.drawable.contents_ui_icon_suspersion;
    }

    /**
     * View ids for card and common fragment layouts; item_iv, title_tv,
     * content_ui_common_recycleview and content_ui_common_smartlayout duplicate ContentId entries.
     */
    public static final class id {
        /**
         * The card_bottom and card tag ids are declared only in this group.
         */
        public static final int card_bottom_dismiss_iv = R.id.card_bottom_dismiss_iv;
        public static final int card_bottom_info_tv = R.id.card_bottom_info_tv;
        public static final int card_hot_tag_tv = R.id.card_hot_tag_tv;
        public static final int card_tops_tag_tv = R.id.card_tops_tag_tv;
        public static final int content_ui_common_contentview = R.id.content_ui_common_contentview;
        public static final int content_ui_common_newsfeedoutlineview = R.id.content_ui_common_newsfeedoutlineview;
        public static final int content_ui_common_recycleview = R.id.content_ui_common_recycleview;
        public static final int content_ui_common_smartlayout = R.id.content_ui_common_smartlayout;
        public static final int item_iv = R.id.item_iv;
        public static final int news_base_error_view = R.id.news_base_error_view;
        public static final int news_ui_common_base_llyt = R.id.news_ui_common_base_llyt;
        public static final int title_tv = R.id.title_tv;
        /**
         * update_tip_tv, video_cover_iv and video_error_tv likewise appear only here.
         */
        public static final int update_tip_tv = R.id.update_tip_tv;
        public static final int video_cover_iv = R.id.video_cover_iv;
        public static final int video_error_tv = R.id.video_error_tv;
    }

    /**
     * Four layout ids, none of which is also declared in ContentLayout.
     */
    public static final class layout {
        public static final int contents_ui_activity_language_item = R.layout.contents_ui_activity_language_item;
        public static final int contents_ui_card_video_layout_item = R.layout.contents_ui_card_video_layout_item;
        public static final int contents_ui_common_base_fragment_layout = R.layout.contents_ui_common_base_fragment_layout;
        public static final int contents_ui_video_player = R.layout.contents_ui_video_player;
    }

    /**
     * Refresh header and footer text, the error retry label and the picture viewer hints; none of
     * these ids is repeated in StringIds or ContentString.
     */
    public static final class string {
        public static final int contents_ui_refresh_footer_text = R.string.contents_ui_refresh_footer_text;
        public static final int contents_ui_refresh_header_text = R.string.contents_ui_refresh_header_text;
        public static final int news_base_error_retry = R.string.news_base_error_retry;
        public static final int news_ui__picture_next_hint = R.string.news_ui__picture_next_hint;
        public static final int news_ui__reload_picture = R.string.news_ui__reload_picture;
    }
}

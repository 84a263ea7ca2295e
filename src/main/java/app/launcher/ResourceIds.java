/*
 * Gathers Android resource identifiers into nested constant holders grouped by resource kind, so
 * other code can reach them through one class. The first two holders contain literal int values.
 * The rest copy fields of the generated R class in the same package, so they follow whatever
 * values the build assigns. Nothing here has behaviour: every field is static and final, and
 * callers read it directly.
 */
package app.launcher;

public final class ResourceIds {

	/**
	 * These are literal values fixed in source and not tied to R. If the generated resource ids
	 * change, they go stale until edited by hand. As constant expressions they are inlined into
	 * the classes that read them, so changing one also means recompiling those callers.
	 */
	public static final class StringIds {

		public static final int download_no_application_title = 2131755610;
		public static final int download_unknown_title = 2131755615;

		public static final int notification_download_complete = 2131756099;
		public static final int notification_download_failed = 2131756100;
		public static final int notification_need_wifi_for_size = 2131756124;

		public static final int status_bar_notification_info_overflow = 2131756562;

		public static final int download_percent = 2131755612;
	}

	/**
	 * Drawable ids, also written as literals, under the same rules as StringIds. These two holders
	 * are the only ones not backed by R.
	 */
	public static final class DrawableIds {
		public static final int stat_sys_download_anim = 2131231675;
		public static final int stat_sys_warning = 2131231676;

		/**
		 * This group climbs in value but has gaps, so no value can be worked out from its
		 * neighbours; each must be copied exactly.
		 */
		public static final int notification_action_background = 2131231441;
		public static final int notification_bg = 2131231442;
		public static final int notification_bg_low = 2131231443;
		public static final int notification_bg_low_normal = 2131231444;
		public static final int notification_bg_low_pressed = 2131231445;
		public static final int notification_bg_normal = 2131231446;
		public static final int notification_bg_normal_pressed = 2131231447;
		public static final int notification_icon_background = 2131231449;
		public static final int notification_template_icon_bg = 2131231450;
		public static final int notification_template_icon_low_bg = 2131231451;
		public static final int notification_tile_bg = 2131231452;
		public static final int notify_panel_notification_icon_bg = 2131231457;

	}

	/**
	 * From here on, each field copies an R field. It is a compile-time constant only if that R
	 * field is final. Android library modules generate R fields that are not final, and then these
	 * values cannot serve as switch case labels.
	 */
	public static final class LayoutRes {
		public static final int cardlist_view = R.layout.cardlist_view;
		public static final int smart_screen_recent_card_exception_view = R.layout.smart_screen_recent_card_exception_view;
		public static final int smart_screen_recent_clipboard_view = R.layout.smart_screen_recent_clipboard_view;
	}

	/**
	 * Both IdRes and the larger Id holder further down store R.id values, so search both before
	 * adding a view id, to avoid two names for one resource.
	 */
	public static final class IdRes {
		public static final int af_recyclerview = R.id.af_recyclerview;
		public static final int af_scroll_to_top_btn = R.id.af_scroll_to_top_btn;
		public static final int error_clipboard_icon = R.id.error_clipboard_icon;
		public static final int error_picture_icon = R.id.error_picture_icon;
		public static final int list_item_newer = R.id.list_item_newer;
		public static final int list_item_previous = R.id.list_item_previous;
		public static final int recent_card_first_start_button = R.id.recent_card_first_start_button;
		public static final int recent_card_welcome_description = R.id.recent_card_welcome_description;
	}

	/**
	 * String resource ids; Strings further down is a second holder of the same kind.
	 */
	public static final class StringRes {
		public static final int smart_screen_recent_card_all_view_is_close_guide_tips = R.string.smart_screen_recent_card_all_view_is_close_guide_tips;
		public static final int smart_screen_recent_card_clipboard_copy_success_tip = R.string.smart_screen_recent_card_clipboard_copy_success_tip;
		public static final int smart_screen_recent_card_empty_content_description = R.string.smart_screen_recent_card_empty_content_description;
		public static final int smart_screen_recent_card_first_start_clipboard = R.string.smart_screen_recent_card_first_start_clipboard;
		public static final int smart_screen_recent_card_first_start_guide = R.string.smart_screen_recent_card_first_start_guide;
		public static final int smart_screen_recent_card_space_of_two_words = R.string.smart_screen_recent_card_space_of_two_words;
	}

	/**
	 * The array fields share the same array object as R.styleable, so final blocks reassigning the
	 * field but not writing into its elements. Each int field named with a prefix and an
	 * underscore is an index into the array with that prefix, for reading attributes from a
	 * TypedArray.
	 */
	public static final class StyleableRes {
		public static final int[] RoundRectImageView = R.styleable.RoundRectImageView;
		public static final int RoundRectImageView_roundShapeType = R.styleable.RoundRectImageView_roundShapeType;
		public static final int[] CardListView = R.styleable.CardListView;
		public static final int CardListView_card_list_layout_style = R.styleable.CardListView_card_list_layout_style;
		public static final int[] ScrollToTopBtn = R.styleable.ScrollToTopBtn;
		public static final int ScrollToTopBtn_btn_color_disabled = R.styleable.ScrollToTopBtn_btn_color_disabled;
		public static final int ScrollToTopBtn_btn_color_normal = R.styleable.ScrollToTopBtn_btn_color_normal;
		public static final int ScrollToTopBtn_btn_color_pressed = R.styleable.ScrollToTopBtn_btn_color_pressed;
		public static final int ScrollToTopBtn_btn_color_ripple = R.styleable.ScrollToTopBtn_btn_color_ripple;
		public static final int ScrollToTopBtn_btn_elevation = R.styleable.ScrollToTopBtn_btn_elevation;
		public static final int ScrollToTopBtn_btn_hide_animation = R.styleable.ScrollToTopBtn_btn_hide_animation;
		public static final int ScrollToTopBtn_btn_shadow_color = R.styleable.ScrollToTopBtn_btn_shadow_color;
		public static final int ScrollToTopBtn_btn_shadow_radius = R.styleable.ScrollToTopBtn_btn_shadow_radius;
		public static final int ScrollToTopBtn_btn_shadow_x_offset = R.styleable.ScrollToTopBtn_btn_shadow_x_offset;
		public static final int ScrollToTopBtn_btn_shadow_y_offset = R.styleable.ScrollToTopBtn_btn_shadow_y_offset;
		public static final int ScrollToTopBtn_btn_show_animation = R.styleable.ScrollToTopBtn_btn_show_animation;
		public static final int ScrollToTopBtn_btn_show_shadow = R.styleable.ScrollToTopBtn_btn_show_shadow;
		public static final int ScrollToTopBtn_btn_size = R.styleable.ScrollToTopBtn_btn_size;
	}

	/**
	 * Dimension resource ids. Callers still resolve them through Resources to get an actual size
	 * in pixels.
	 */
	public static final class DimenRes {
		public static final int btn_size_mini = R.dimen.btn_size_mini;
		public static final int btn_size_normal = R.dimen.btn_size_normal;
		public static final int default_btn_icon_size = R.dimen.default_btn_icon_size;
		public static final int default_btn_left_margin = R.dimen.default_btn_left_margin;
		public static final int default_btn_shadow_radius = R.dimen.default_btn_shadow_radius;
		public static final int default_btn_shadow_x_offset = R.dimen.default_btn_shadow_x_offset;
		public static final int default_btn_shadow_y_offset = R.dimen.default_btn_shadow_y_offset;
		public static final int default_btn_top_margin = R.dimen.default_btn_top_margin;
	}

	/**
	 * Color resource ids. Getting the color value itself still needs a lookup through Resources.
	 */
	public static final class ColorRes {
		public static final int scroll_btn_disabled_color = R.color.scroll_btn_disabled_color;
		public static final int scroll_btn_elevation_shadow_color = R.color.scroll_btn_elevation_shadow_color;
		public static final int scroll_btn_normal_color = R.color.scroll_btn_normal_color;
		public static final int scroll_btn_ripple_color = R.color.scroll_btn_ripple_color;
		public static final int scroll_btn_shadow_color = R.color.scroll_btn_shadow_color;
	}

	/**
	 * Animation resource ids, passed to an animation loader rather than used as values on their
	 * own.
	 */
	public static final class AnimRes {
		public static final int cardlist_btn_scale_down = R.anim.cardlist_btn_scale_down;
		public static final int cardlist_btn_scale_up = R.anim.cardlist_btn_scale_up;
	}

	/**
	 * Inside ResourceIds, the simple name Id refers to this holder, which stores R.id values just
	 * as IdRes does.
	 */
	public static final class Id {
		public static final int app_card = R.id.app_card;
		public static final int app_icon = R.id.app_icon;
		public static final int app_label = R.id.app_label;
		public static final int back = R.id.back;
		public static final int contact_listview = R.id.contact_listview;
		public static final int divider_view = R.id.divider_view;
		public static final int engine_recycler_view = R.id.engine_recycler_view;
		public static final int filter_app_card = R.id.filter_app_card;
		public static final int filter_audio_card = R.id.filter_audio_card;
		public static final int filter_contact_card = R.id.filter_contact_card;
		public static final int filter_suggest_card = R.id.filter_suggest_card;
		public static final int filter_video_card = R.id.filter_video_card;
		public static final int gridView = R.id.gridView;
		public static final int history_card = R.id.history_card;
		public static final int hot_word_card = R.id.hot_word_card;
		public static final int input_edit_text = R.id.input_edit_text;
		public static final int main_suggest_view = R.id.main_suggest_view;
		public static final int media_listview = R.id.media_listview;
		public static final int photo = R.id.photo;
		public static final int photo_container = R.id.photo_container;
		public static final int photo_title = R.id.photo_title;
		public static final int scroll_inner = R.id.scroll_inner;
		public static final int scroll_view = R.id.scroll_view;
		public static final int searchCardTitle = R.id.searchCardTitle;
		public static final int search_bar = R.id.search_bar;
		public static final int search_cancel_btn = R.id.search_cancel_btn;
		public static final int search_card_title_bar = R.id.search_card_title_bar;
		public static final int search_engine_bg_imv = R.id.search_engine_bg_imv;
		public static final int search_engine_imv = R.id.search_engine_imv;
		public static final int search_engine_list_container = R.id.search_engine_list_container;
		public static final int search_hot_word_view = R.id.search_hot_word_view;
		public static final int search_main_content_container = R.id.search_main_content_container;
		public static final int search_main_pager = R.id.search_main_pager;
		public static final int search_more_history_item = R.id.search_more_history_item;
		public static final int search_more_history_item_icon_tv = R.id.search_more_history_item_icon_tv;
		public static final int search_more_history_item_tv = R.id.search_more_history_item_tv;
		public static final int search_nav_history_item_clear_layout = R.id.search_nav_history_item_clear_layout;
		public static final int search_nav_history_item_del_imv = R.id.search_nav_history_item_del_imv;
		public static final int search_nav_history_item_layout = R.id.search_nav_history_item_layout;
		public static final int search_nav_history_item_tv = R.id.search_nav_history_item_tv;
		public static final int search_nav_history_view = R.id.search_nav_history_view;
		public static final int search_result_content_container = R.id.search_result_content_container;
		public static final int search_result_page = R.id.search_result_page;
		public static final int search_result_view_stub = R.id.search_result_view_stub;
		public static final int search_tools = R.id.search_tools;
		public static final int search_top_rank_view = R.id.search_top_rank_view;
		public static final int search_voice_btn = R.id.search_voice_btn;
		public static final int setting_apps_switch = R.id.setting_apps_switch;
		public static final int setting_history_switch = R.id.setting_history_switch;
		public static final int setting_hotword_switch = R.id.setting_hotword_switch;
		public static final int setting_result_apps_switch = R.id.setting_result_apps_switch;
		public static final int setting_result_contacts_switch = R.id.setting_result_contacts_switch;
		public static final int setting_result_music_switch = R.id.setting_result_music_switch;
		public static final int setting_result_video_switch = R.id.setting_result_video_switch;
		public static final int setting_search_title = R.id.setting_search_title;
		public static final int setting_suggestion_switch = R.id.setting_suggestion_switch;
		public static final int show_all = R.id.show_all;
		public static final int tag_click = R.id.tag_click;
		public static final int title_bar_back_btn = R.id.title_bar_back_btn;
		public static final int title_bar_back_tv = R.id.title_bar_back_tv;
	}

	/**
	 * A second layout holder besides LayoutRes; both store R.layout values, so check both before
	 * adding one.
	 */
	public static final class Layout2 {
		public static final int activity_search_settings = R.layout.activity_search_settings;
		public static final int fragment_search_main = R.layout.fragment_search_main;
		public static final int launcher_search_layout_suggest_view = R.layout.launcher_search_layout_suggest_view;
		public static final int layout_search_main_page = R.layout.layout_search_main_page;
		public static final int layout_search_result_page = R.layout.layout_search_result_page;
		public static final int search_app_card = R.layout.search_app_card;
		public static final int search_app_list_item = R.layout.search_app_list_item;
		public static final int search_contact_card = R.layout.search_contact_card;
		public static final int search_contact_scroll_view = R.layout.search_contact_scroll_view;
		public static final int search_hot_word_card = R.layout.search_hot_word_card;
		public static final int search_input_bar = R.layout.search_input_bar;
		public static final int search_layout_history_main = R.layout.search_layout_history_main;
		public static final int search_layout_history_main_item = R.layout.search_layout_history_main_item;
		public static final int search_layout_history_more_item = R.layout.search_layout_history_more_item;
		public static final int search_media_card = R.layout.search_media_card;
		public static final int search_settings_search_engine_item = R.layout.search_settings_search_engine_item;
		public static final int search_settings_search_engine_list_activity = R.layout.search_settings_search_engine_list_activity;
		public static final int search_title_bar = R.layout.search_title_bar;
	}

	/**
	 * A further set of R.string values, separate from StringRes.
	 */
	public static final class Strings {
		public static final int search_contact = R.string.search_contact;
		public static final int search_result_apps_title = R.string.search_result_apps_title;
		public static final int search_result_audio_title = R.string.search_result_audio_title;
		public static final int search_result_video_title = R.string.search_result_video_title;
		public static final int str_more_history = R.string.str_more_history;
	}

	/**
	 * Dimension ids kept apart from DimenRes and resolved the same way.
	 */
	public static final class Dimens {
		public static final int search_card_title_margin = R.dimen.search_card_title_margin;
		public static final int search_contact_icon_size = R.dimen.search_contact_icon_size;
		public static final int search_contact_tool_padding = R.dimen.search_contact_tool_padding;
	}

	/**
	 * Colors and Color are separate holders, each with a single R.color field.
	 */
	public static final class Colors {
		public static final int color_alpha_white = R.color.color_alpha_white;
	}

	/**
	 * This nested Color hides android.graphics.Color from code inside ResourceIds and from files
	 * that import it, which must then name the framework class in full.
	 */
	public static final class Color {
		public static final int setting_action_bar_color = R.color.setting_action_bar_color;
	}

	/**
	 * Drawables and Drawable both store R.drawable values.
	 */
	public static final class Drawables {
		public static final int search_contact_right_arrow = R.drawable.search_contact_right_arrow;
	}

	/**
	 * Likewise, this Drawable hides android.graphics.drawable.Drawable inside this class and in
	 * files that import it.
	 */
	public static final class Drawable {
		public static final int search_checkable_checked = R.drawable.search_checkable_checked;
		public static final int search_checkable_unchecked = R.drawable.search_checkable_unchecked;
		public static final int search_ic_arrow_back_pressed_24dp = R.drawable.search_ic_arrow_back_pressed_24dp;
		public static final int search_ic_arrow_back_white_24dp = R.drawable.search_ic_arrow_back_white_24dp;
		public static final int search_listview_divider = R.drawable.search_listview_divider;
		public static final int tersearch_intenet = R.drawable.tersearch_intenet;
	}
}

package app.launcher;

public final class ResourceIds {

	public static final class StringIds {

		public static final int download_no_application_title = 2131755610;
		public static final int download_unknown_title = 2131755615;

		public static final int notification_download_complete = 2131756099;
		public static final int notification_download_failed = 2131756100;
		public static final int notification_need_wifi_for_size = 2131756124;

		public static final int status_bar_notification_info_overflow = 2131756562;

		public static final int download_percent = 2131755612;
	}

	public static final class DrawableIds {
		public static final int stat_sys_download_anim = 2131231675;
		public static final int stat_sys_warning = 2131231676;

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

	public static final class LayoutRes {
		public static final int cardlist_view = R.layout.cardlist_view;
	}

	public static final class IdRes {
		public static final int af_recyclerview = R.id.af_recyclerview;
		public static final int af_scroll_to_top_btn = R.id.af_scroll_to_top_btn;
	}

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

	public static final class ColorRes {
		public static final int scroll_btn_disabled_color = R.color.scroll_btn_disabled_color;
		public static final int scroll_btn_elevation_shadow_color = R.color.scroll_btn_elevation_shadow_color;
		public static final int scroll_btn_normal_color = R.color.scroll_btn_normal_color;
		public static final int scroll_btn_ripple_color = R.color.scroll_btn_ripple_color;
		public static final int scroll_btn_shadow_color = R.color.scroll_btn_shadow_color;
	}

	public static final class AnimRes {
		public static final int cardlist_btn_scale_down = R.anim.cardlist_btn_scale_down;
		public static final int cardlist_btn_scale_up = R.anim.cardlist_btn_scale_up;
	}
}

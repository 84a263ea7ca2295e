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

	public static final class StyleableRes {
		public static final int[] RoundRectImageView = R.styleable.RoundRectImageView;
		public static final int RoundRectImageView_roundShapeType = R.styleable.RoundRectImageView_roundShapeType;
	}

}

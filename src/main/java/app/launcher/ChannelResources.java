/*
 * Re-exposes ids from the generated R class under nested holders grouped by resource kind, so the
 * search code can refer to them through these names. Each constant simply equals its R field, so
 * the values follow the build's generated R. They are ids to resolve through Resources or a view,
 * never the colours, strings or layouts themselves. Some names appear in two holders and resolve
 * to the same id.
 */
package app.launcher;

/**
 * Resources of the search browser and its widgets, by kind; each field names the R field.
 */
public final class ChannelResources {
    /** Animations. */
    public static final class ChannelAnimations {
        /**
         * ChannelAnimations and the short-named anim class hold different animations: the two menu
         * animations live here and the two window fades live in anim.
         */
        public static final int tersearch_option_menu_in = R.anim.tersearch_option_menu_in;
        public static final int tersearch_option_menu_out = R.anim.tersearch_option_menu_out;
    }

    /** Animations (short name). */
    public static final class anim {
        /**
         * An animation id like this one is what AnimationUtils.loadAnimation or
         * overridePendingTransition takes.
         */
        public static final int tersearch_window_fade_in = R.anim.tersearch_window_fade_in;
        public static final int tersearch_window_fade_out = R.anim.tersearch_window_fade_out;
    }

    /** Colours. */
    public static final class ChannelColors {
        /**
         * A colour resource id rather than an ARGB value; it must be resolved, for example with
         * ContextCompat.getColor, before it can be painted.
         */
        public static final int tersearch_bar_tv_color = R.color.tersearch_bar_tv_color;
    }

    /** Drawables. */
    public static final class ChannelDrawables {
        /**
         * Drawable ids; each must be resolved through getDrawable or set with setImageResource to
         * get the image.
         */
        public static final int tersearch_icon_url_malicious = R.drawable.tersearch_icon_url_malicious;
        public static final int tersearch_icon_url_phishing = R.drawable.tersearch_icon_url_phishing;
        public static final int tersearch_icon_url_safety = R.drawable.tersearch_icon_url_safety;
        public static final int tersearch_menu_refresh = R.drawable.tersearch_menu_refresh;
        public static final int url_security_loading_anim = R.drawable.url_security_loading_anim;
    }

    /** Drawables (second name). */
    public static final class ChannelDrawableIds {
        /**
         * A drawable id kept in its own holder, apart from ChannelDrawables.
         */
        public static final int tersearch_intenet = R.drawable.tersearch_intenet;
    }

    /** Layouts. */
    public static final class ChannelLayoutIds {
        /**
         * A layout id is what LayoutInflater.inflate or setContentView takes to build the view
         * tree.
         */
        public static final int tersearch_before_input_view = R.layout.tersearch_before_input_view;
        public static final int tersearch_before_input_view_footer = R.layout.tersearch_before_input_view_footer;
        public static final int tersearch_browser_tabbar_activity = R.layout.tersearch_browser_tabbar_activity;
        public static final int tersearch_channel_item = R.layout.tersearch_channel_item;
        public static final int tersearch_engine_slip = R.layout.tersearch_engine_slip;
        public static final int tersearch_faster_progress_bar = R.layout.tersearch_faster_progress_bar;
        public static final int tersearch_grid_item = R.layout.tersearch_grid_item;
        public static final int tersearch_history_word_list_item = R.layout.tersearch_history_word_list_item;
        public static final int tersearch_network_link_error = R.layout.tersearch_network_link_error;
        public static final int tersearch_process_gridview = R.layout.tersearch_process_gridview;
        public static final int tersearch_shotcut_menu_bar = R.layout.tersearch_shotcut_menu_bar;
        public static final int tersearch_suggestion_view = R.layout.tersearch_suggestion_view;
        public static final int tersearch_supa_network_link_error = R.layout.tersearch_supa_network_link_error;
        public static final int tersearch_widget_search_title_bar = R.layout.tersearch_widget_search_title_bar;
        public static final int tersearch_word_list_item = R.layout.tersearch_word_list_item;
        public static final int video_loading_progress = R.layout.video_loading_progress;
    }

    /** Strings. */
    public static final class ChannelStrings {
        /**
         * String ids; getString turns each into the text of the current locale.
         */
        public static final int menu_share = R.string.menu_share;
        public static final int search_add_bookmark = R.string.search_add_bookmark;
        public static final int search_toast_disabled_function = R.string.search_toast_disabled_function;
        public static final int search_type_web_search = R.string.search_type_web_search;
        public static final int solrirel_has_copy = R.string.solrirel_has_copy;
        public static final int solrirel_url_check_malicious = R.string.solrirel_url_check_malicious;
        public static final int solrirel_url_check_safety = R.string.solrirel_url_check_safety;
        public static final int str_bookmark_has_add = R.string.str_bookmark_has_add;
        public static final int str_search_locker_fantasy_toast = R.string.str_search_locker_fantasy_toast;
    }

    /** Strings (short name). */
    public static final class string {
        /**
         * Equal to ChannelStrings.search_type_web_search, since both read the same R field.
         */
        public static final int search_type_web_search = R.string.search_type_web_search;
    }

    /** Attribute arrays and their indices. */
    public static final class ChannelStyleables {
        /**
         * The attribute array passed to obtainStyledAttributes when this view reads its XML
         * attributes.
         */
        public static final int[] SupaNetworkLinkErrorView = R.styleable.SupaNetworkLinkErrorView;
        /**
         * An index into the TypedArray that obtainStyledAttributes returns for
         * SupaNetworkLinkErrorView, not a resource id.
         */
        public static final int SupaNetworkLinkErrorView_tersearch_bgView = R.styleable.SupaNetworkLinkErrorView_tersearch_bgView;
        public static final int SupaNetworkLinkErrorView_tersearch_pressColor = R.styleable.SupaNetworkLinkErrorView_tersearch_pressColor;
        /**
         * The attribute array for SupaRefreshTextView, used the same way as the one above.
         */
        public static final int[] SupaRefreshTextView = R.styleable.SupaRefreshTextView;
        /**
         * An index into SupaRefreshTextView's TypedArray.
         */
        public static final int SupaRefreshTextView__tersearch_pressColor = R.styleable.SupaRefreshTextView__tersearch_pressColor;
    }

    /** View ids. */
    public static final class ChannelViewIds {
        /**
         * A view id is shared by every view that declares it in any layout, so findViewById must
         * be called on the right parent to get the intended view.
         */
        public static final int after_click_shortcut_menu = R.id.after_click_shortcut_menu;
        public static final int back = R.id.back;
        public static final int back_layout = R.id.back_layout;
        public static final int before_input_view = R.id.before_input_view;
        public static final int black_foreground = R.id.black_foreground;
        public static final int channel_layout = R.id.channel_layout;
        public static final int channel_list_view = R.id.channel_list_view;
        public static final int channel_name = R.id.channel_name;
        public static final int close = R.id.close;
        public static final int exit = R.id.exit;
        public static final int fly_star = R.id.fly_star;
        public static final int forward_layout = R.id.forward_layout;
        public static final int fragment_container_menu = R.id.fragment_container_menu;
        public static final int home_layout = R.id.home_layout;
        public static final int home_red_dot = R.id.home_red_dot;
        public static final int hot_point = R.id.hot_point;
        public static final int item_bg = R.id.item_bg;
        public static final int item_imageView = R.id.item_imageView;
        public static final int item_textView = R.id.item_textView;
        public static final int keyword = R.id.keyword;
        public static final int listview = R.id.listview;
        public static final int menu = R.id.menu;
        public static final int menu_clear_data = R.id.menu_clear_data;
        public static final int menu_layout = R.id.menu_layout;
        public static final int network_error_view = R.id.network_error_view;
        public static final int network_link_error_view = R.id.network_link_error_view;
        public static final int picksView_container = R.id.picksView_container;
        public static final int progress = R.id.progress;
        public static final int progress_bar = R.id.progress_bar;
        public static final int search_bar_clear_imv = R.id.search_bar_clear_imv;
        public static final int search_bar_edittext = R.id.search_bar_edittext;
        public static final int search_bar_engine_btn = R.id.search_bar_engine_btn;
        public static final int search_bar_refresh_imv = R.id.search_bar_refresh_imv;
        public static final int search_bar_url_check = R.id.search_bar_url_check;
        public static final int search_bar_voice_imv = R.id.search_bar_voice_imv;
        public static final int search_browser_rootview = R.id.search_browser_rootview;
        public static final int search_browser_view = R.id.search_browser_view;
        public static final int search_cancel_tv = R.id.search_cancel_tv;
        public static final int search_engine = R.id.search_engine;
        public static final int search_engine_color = R.id.search_engine_color;
        public static final int search_engine_layout = R.id.search_engine_layout;
        public static final int search_history_view = R.id.search_history_view;
        public static final int search_hot_word_content = R.id.search_hot_word_content;
        public static final int search_market_imgview = R.id.search_market_imgview;
        public static final int search_progress_bar = R.id.search_progress_bar;
        public static final int search_search_tv = R.id.search_search_tv;
        public static final int search_tab_activity_title_bar = R.id.search_tab_activity_title_bar;
        public static final int search_web_layout = R.id.search_web_layout;
        public static final int select = R.id.select;
        public static final int shortcut_menu = R.id.shortcut_menu;
        public static final int solrirel_open_notification = R.id.solrirel_open_notification;
        public static final int solrirel_open_notification_content = R.id.solrirel_open_notification_content;
        public static final int stop_layout = R.id.stop_layout;
        public static final int suggest_classify_view = R.id.suggest_classify_view;
        public static final int suggest_word_arrow_imv = R.id.suggest_word_arrow_imv;
        public static final int suggestion_view = R.id.suggestion_view;
        public static final int url_check_content = R.id.url_check_content;
        public static final int url_check_prevent = R.id.url_check_prevent;
        public static final int url_check_text = R.id.url_check_text;
        public static final int video_container = R.id.video_container;
    }
}

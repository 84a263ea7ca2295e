package app.launcher;

/**
 * Resource ids of the call-show views, by kind.
 */
public final class R2 {
    public static final class Colors {
        public static final int color_ff7966fe = R.color.color_ff7966fe;
    }

    public static final class Dimens {
        public static final int dimen_16sp = R.dimen.dimen_16sp;
        public static final int dimen_5dp = R.dimen.dimen_5dp;
    }

    public static final class Drawables {
        public static final int call_show_exception_network_icon = R.drawable.call_show_exception_network_icon;
        public static final int call_show_exception_pageloss_icon = R.drawable.call_show_exception_pageloss_icon;
    }

    public static final class Ids {
        public static final int btn_reload = R.id.btn_reload;
        public static final int exception_desc = R.id.exception_desc;
        public static final int exception_error_text = R.id.exception_error_text;
        public static final int exception_icon = R.id.exception_icon;
        public static final int loading_src = R.id.loading_src;
        public static final int loading_text = R.id.loading_text;
        public static final int tv_loading = R.id.tv_loading;
    }

    public static final class Layouts {
        public static final int call_show_exception_no_data_layout = R.layout.call_show_exception_no_data_layout;
        public static final int call_show_loading_layout = R.layout.call_show_loading_layout;
    }

    public static final class Strings {
        public static final int call_show_no_data = R.string.call_show_no_data;
        public static final int call_show_no_more = R.string.call_show_no_more;
        public static final int call_show_no_network = R.string.call_show_no_network;
        public static final int call_show_reload = R.string.call_show_reload;
        public static final int call_show_video_detail_space_format = R.string.call_show_video_detail_space_format;
    }

    public static final class Styleable {
        public static final int[] AnimDownloadProgressButton = R.styleable.AnimDownloadProgressButton;
        public static final int AnimDownloadProgressButton_progressbar_background_left_color = R.styleable.AnimDownloadProgressButton_progressbar_background_left_color;
        public static final int AnimDownloadProgressButton_progressbar_background_right_color = R.styleable.AnimDownloadProgressButton_progressbar_background_right_color;
        public static final int AnimDownloadProgressButton_progressbar_background_second_color = R.styleable.AnimDownloadProgressButton_progressbar_background_second_color;
        public static final int AnimDownloadProgressButton_progressbar_enable_gradient = R.styleable.AnimDownloadProgressButton_progressbar_enable_gradient;
        public static final int AnimDownloadProgressButton_progressbar_enable_press = R.styleable.AnimDownloadProgressButton_progressbar_enable_press;
        public static final int AnimDownloadProgressButton_progressbar_enable_text_hierarchy = R.styleable.AnimDownloadProgressButton_progressbar_enable_text_hierarchy;
        public static final int AnimDownloadProgressButton_progressbar_radius = R.styleable.AnimDownloadProgressButton_progressbar_radius;
        public static final int AnimDownloadProgressButton_progressbar_text_color = R.styleable.AnimDownloadProgressButton_progressbar_text_color;
        public static final int AnimDownloadProgressButton_progressbar_text_cover_color = R.styleable.AnimDownloadProgressButton_progressbar_text_cover_color;
        public static final int AnimDownloadProgressButton_progressbar_text_size = R.styleable.AnimDownloadProgressButton_progressbar_text_size;
    }
}

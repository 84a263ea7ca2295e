/*
 * Mirrors constants of the generated R class in nested holders, one per resource kind, so the
 * call-show views name resources through this class. Every field is assigned straight from its R
 * field and holds the same value at run time. Adding, renaming or removing a resource means
 * editing both places, or the build fails on the missing R name.
 */
package app.launcher;

/**
 * Resource ids of the call-show views, by kind.
 */
public final class CallShowResourceIds {
    /**
     * Color resource ids, not colors: resolve them through the context's resources before using
     * them as ARGB values.
     */
    public static final class Colors {
        public static final int color_dialer_press = R.color.color_dialer_press;
        public static final int white = R.color.white;
        public static final int color_ff7966fe = R.color.color_ff7966fe;
    }

    /**
     * Dimension ids; getDimensionPixelSize turns each one into pixels for the current density, and
     * it also scales sp values by the user's font setting.
     */
    public static final class Dimens {
        public static final int dimen_16sp = R.dimen.dimen_16sp;
        public static final int dimen_5dp = R.dimen.dimen_5dp;
    }

    /**
     * Drawable ids; a drawable is loaded only when a view or the resources resolve the id.
     */
    public static final class Drawables {
        public static final int dialer_handfree = R.drawable.dialer_handfree;
        public static final int dialer_handfree_open = R.drawable.dialer_handfree_open;
        public static final int call_show_exception_network_icon = R.drawable.call_show_exception_network_icon;
        public static final int call_show_exception_pageloss_icon = R.drawable.call_show_exception_pageloss_icon;
    }

    /**
     * View ids for findViewById inside the inflated layouts; a lookup returns null when the
     * searched view tree holds no view with that id.
     */
    public static final class Ids {
        public static final int dialer_call_state = R.id.dialer_call_state;
        public static final int dialer_contacts = R.id.dialer_contacts;
        public static final int dialer_handfree = R.id.dialer_handfree;
        public static final int dialer_hangup = R.id.dialer_hangup;
        public static final int dialer_head_portrait = R.id.dialer_head_portrait;
        public static final int dialer_key_board = R.id.dialer_key_board;
        public static final int dialer_mute = R.id.dialer_mute;
        public static final int dialer_notepad = R.id.dialer_notepad;
        public static final int dialer_num_pad = R.id.dialer_num_pad;
        public static final int dialer_phone_number = R.id.dialer_phone_number;
        public static final int dialer_record = R.id.dialer_record;
        public static final int text_dialer_contact = R.id.text_dialer_contact;
        public static final int text_dialer_mute = R.id.text_dialer_mute;
        public static final int text_dialer_notepad = R.id.text_dialer_notepad;
        public static final int text_dialer_record = R.id.text_dialer_record;
        public static final int btn_reload = R.id.btn_reload;
        public static final int exception_desc = R.id.exception_desc;
        public static final int exception_error_text = R.id.exception_error_text;
        public static final int exception_icon = R.id.exception_icon;
        public static final int loading_src = R.id.loading_src;
        public static final int loading_text = R.id.loading_text;
        public static final int tv_loading = R.id.tv_loading;
    }

    /**
     * Layout ids, inflated with LayoutInflater or passed to setContentView.
     */
    public static final class Layouts {
        public static final int fragment_call_and_dialer = R.layout.fragment_call_and_dialer;
        public static final int call_show_exception_no_data_layout = R.layout.call_show_exception_no_data_layout;
        public static final int call_show_loading_layout = R.layout.call_show_loading_layout;
    }

    /**
     * String ids; getString resolves them in the user's locale.
     */
    public static final class Strings {
        public static final int call_show_dialling = R.string.call_show_dialling;
        public static final int call_show_no_data = R.string.call_show_no_data;
        public static final int call_show_no_more = R.string.call_show_no_more;
        public static final int call_show_no_network = R.string.call_show_no_network;
        public static final int call_show_reload = R.string.call_show_reload;
        public static final int call_show_video_detail_space_format = R.string.call_show_video_detail_space_format;
    }

    /**
     * Attribute data of the AnimDownloadProgressButton styleable, for reading its attributes with
     * obtainStyledAttributes.
     */
    public static final class Styleable {
        /**
         * This is the same array object as R.styleable's, not a copy, so writing into it would
         * change the array that every reader of R sees. Pass it to obtainStyledAttributes.
         */
        public static final int[] AnimDownloadProgressButton = R.styleable.AnimDownloadProgressButton;
        /**
         * Each index below is a position in that array and is used with the TypedArray getters; an
         * index only has meaning against the array it was generated for.
         */
        public static final int AnimDownloadProgressButton_progressbar_background_left_color = R.styleable.AnimDownloadProgressButton_progressbar_background_left_color;
        public static final int AnimDownloadProgressButton_progressbar_background_right_color = R.styleable.AnimDownloadProgressButton_progressbar_background_right_color;
        public static final int AnimDownloadProgressButton_progressbar_background_second_color = R.styleable.AnimDownloadProgressButton_progressbar_background_second_color;
        public static final int AnimDownloadProgressButton_progressbar_enable_gradient = R.styleable.AnimDownloadProgressButton_progressbar_enable_gradient;
        public static final int AnimDownloadProgressButton_progressbar_enable_press = R.styleable.AnimDownloadProgressButton_progressbar_enable_press;
        public static final int AnimDownloadProgressButton_progressbar_enable_text_hierarchy = R.styleable.AnimDownloadProgressButton_progressbar_enable_text_hierarchy;
        public static final int AnimDownloadProgressButton_progressbar_radius = R.styleable.AnimDownloadProgressButton_progressbar_radius;
        public static final int AnimDownloadProgressButton_progressbar_text_color = R.styleable.AnimDownloadProgressButton_progressbar_text_color;
        public static final int AnimDownloadProgressButton_progressbar_text_cover_color = R.styleable.AnimDownloadProgressButton_progressbar_text_cover_color;
        /**
         * After these indexes are read, the TypedArray must be recycled, as with any
         * obtainStyledAttributes result.
         */
        public static final int AnimDownloadProgressButton_progressbar_text_size = R.styleable.AnimDownloadProgressButton_progressbar_text_size;
    }
}

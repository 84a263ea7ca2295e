/*
 * Groups fixed int ids into three nested holders, one for layouts, one for strings and one for
 * view ids, so that other code can name them as constants. Nothing here is computed or loaded at
 * run time.
 */
package app.launcher;

/**
 * Plain int literals grouped by resource kind. They do not follow changes to the resources; any
 * change there must be copied here by hand.
 */
public final class PrivacyResourceIds {
    /**
     * Ids of the two privacy layouts, the normal one and the big one. Their values sit next to
     * each other.
     */
    public static final class LayoutRes {
        public static final int layout_privacy = 2131493199;
        public static final int layout_privacy_big = 2131493200;
    }

    /**
     * String ids used for the privacy texts and the update notices. The three custom_content
     * values run in sequence.
     */
    public static final class StringRes {
        public static final int interlakentest = 2131755881;
        public static final int custom_content_big = 2131755503;
        public static final int custom_content_big_update = 2131755504;
        public static final int custom_content_normal_update = 2131755505;
        public static final int notification_channel_title = 2131756098;
        public static final int product_logo = 2131756189;
        public static final int settings_button = 2131756451;
        public static final int privacy_setting = 2131756188;
        public static final int welcome_to_product = 2131756812;
        public static final int update_notification_title = 2131756767;
        public static final int update_tips = 2131756768;
    }

    /**
     * View ids found in the privacy layouts. The paired normal and hidden variants sit next to
     * their base id.
     */
    public static final class IdRes {
        public static final int img_icon = 2131297223;
        public static final int img_icon_hide = 2131297224;
        public static final int tv_content = 2131298246;
        public static final int tv_content_normal = 2131298247;
        public static final int tv_settings = 2131298271;
        public static final int tv_title = 2131298279;
        public static final int tv_title_normal = 2131298280;
    }
}

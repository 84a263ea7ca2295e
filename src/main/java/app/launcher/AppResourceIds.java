/*
 * Copies entries of the generated R class into nested holders grouped by kind, so callers reach
 * them as AppResourceIds.ViewIds.btn_ok and the like rather than through R. Each field takes its R
 * value when its holder class initialises, and nothing is looked up or checked at run time.
 * Removing or renaming a resource in the XML removes its R field and stops this file compiling, so
 * the two must change together.
 */
package app.launcher;

/**
 * Resource ids of the personalised-ads consent dialog and of the privacy splash page.
 */
public final class AppResourceIds {
    /**
     * An int from this group is what LayoutInflater.inflate or setContentView takes.
     */
    public static final class LayoutIds {
        public static final int dialog_personalised_a = R.layout.dialog_personalised_a;
        public static final int splash_layout = R.layout.splash_layout;
    }

    public static final class StringIds {
        public static final int personalisedAdConsentContent = R.string.personalisedAdConsentContent;
        public static final int user_terms_n_privacy_link = R.string.user_terms_n_privacy_link;
        public static final int fanBackAgainToExit = R.string.fanBackAgainToExit;
    }

    /**
     * Only numbers are held here; which layout contains each view is set in the XML, and
     * findViewById on a view tree without that id returns null.
     */
    public static final class ViewIds {
        public static final int btn_ok = R.id.btn_ok;
        public static final int ov_general_ad = R.id.ov_general_ad;
        public static final int ov_personalised_ad = R.id.ov_personalised_ad;
        public static final int tvPersonalisedAdConsentContent = R.id.tvPersonalisedAdConsentContent;
        public static final int layout_root_view = R.id.layout_root_view;
        public static final int fanSplashTopLayout = R.id.fanSplashTopLayout;
        public static final int img_product_logo = R.id.img_product_logo;
        public static final int tv_product_title = R.id.tv_product_title;
        public static final int tv_simple_intro = R.id.tv_simple_intro;
        public static final int tv_privacy_content = R.id.tv_privacy_content;
        public static final int llSplashBottom = R.id.llSplashBottom;
        public static final int btn_start = R.id.btn_start;
    }

    /**
     * ColorIds.btn_normal_color and color.btn_normal_color are both bound to
     * R.color.btn_normal_color, so either gives the same id.
     */
    public static final class ColorIds {
        public static final int btn_normal_color = R.color.btn_normal_color;
    }

    /**
     * The lower-case holders color, string and dimen follow R's own class names, beside the
     * Ids-suffixed groups above; string here is a different class from the one in AppResources.
     */
    public static final class color {
        public static final int btn_normal_color = R.color.btn_normal_color;
        public static final int fan_primary_color = R.color.fan_primary_color;
        public static final int fan_checkbox_ring = R.color.fan_checkbox_ring;
    }

    public static final class string {
        public static final int no_email_app_installed_hint_str = R.string.no_email_app_installed_hint_str;
    }

    public static final class dimen {
        public static final int fan_checkbox_size = R.dimen.fan_checkbox_size;
    }
}

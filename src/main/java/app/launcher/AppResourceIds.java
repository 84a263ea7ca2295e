package app.launcher;

/**
 * Resource ids of the personalised-ads consent dialog.
 */
public final class AppResourceIds {
    public static final class LayoutIds {
        public static final int dialog_personalised_a = R.layout.dialog_personalised_a;
    }

    public static final class StringIds {
        public static final int personalisedAdConsentContent = R.string.personalisedAdConsentContent;
    }

    public static final class ViewIds {
        public static final int btn_ok = R.id.btn_ok;
        public static final int ov_general_ad = R.id.ov_general_ad;
        public static final int ov_personalised_ad = R.id.ov_personalised_ad;
        public static final int tvPersonalisedAdConsentContent = R.id.tvPersonalisedAdConsentContent;
    }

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

/*
 * Declares, as static final int literals in nested holder classes, the resource identifiers for
 * strings, layouts, view IDs, colors and an array, plus styleable attribute tables in FontAttrs.
 * Nothing here runs or computes; the classes hold only fields. Each int[] table in FontAttrs goes
 * with the int constants that share its prefix, which are positions in it, so a table and its
 * indices change together. Every scalar field is a compile-time constant that javac copies into
 * the classes reading it, so a changed value needs those classes rebuilt too.
 */
package app.launcher;

/**
 * Resource IDs grouped by type. Each value must equal the ID the build assigns to the named
 * resource. A mismatch makes a lookup return a different resource or throw
 * Resources.NotFoundException.
 */
public final class AccountShareResources {

    /**
     * String resource IDs, to be passed to getString rather than used as text.
     */
    public static final class StringRes {

        /**
         * These values are plain ints with no type marker, so the compiler accepts a StringRes
         * constant where a layout or view ID is expected; the holder class a constant comes from
         * is the only guard.
         */
        public static final int no_client_id_notice = 2131756069;
        public static final int google_client_id = 2131755726;
        public static final int facebook_app_id = 2131755638;
        public static final int facebook_provider_auth = 2131755639;
        public static final int agree_str = 2131755095;
        public static final int disagree_str = 2131755546;
        public static final int invite_sms_title = 2131755890;
        public static final int invite_sms_send = 2131755889;
        /**
         * Entries are not in numeric order and nothing reads them by position, so adding or moving
         * a line here changes nothing; only the values matter.
         */
        public static final int permissions_get_accounts_title = 2131756169;
        public static final int permissions_get_accounts_message = 2131756168;
        public static final int permissions_read_phone_state_title = 2131756171;
        public static final int permissions_read_phone_state_message = 2131756170;
        public static final int permissions_receive_sms_title = 2131756173;
        public static final int permissions_receive_sms_message = 2131756172;
        public static final int status_bar_notification_info_overflow = 2131756562;
        /**
         * Reported through the error listener when the target share app is not installed.
         */
        public static final int invite_friend_no_app = 2131755888;
        /**
         * Used as the chooser title when no target package is given.
         */
        public static final int share = 2131756504;
        public static final int share_with = 2131756508;
        public static final int sms_no_select_contact = 2131756556;
    }

    /**
     * Layout IDs, used when inflating views or notification templates.
     */
    public static final class LayoutRes {

        /**
         * A layout ID goes to an inflater, which builds the views that layout's XML declares; only
         * those views can then be found through the IDs in IdRes.
         */
        public static final int cd_loading_progress = 2131492992;
        public static final int notification_action = 2131493239;
        public static final int notification_action_tombstone = 2131493240;
        public static final int notification_media_action = 2131493241;
        public static final int notification_media_cancel_action = 2131493242;
        public static final int notification_template_big_media = 2131493243;
        public static final int notification_template_big_media_custom = 2131493244;
        public static final int notification_template_big_media_narrow = 2131493245;
        public static final int notification_template_big_media_narrow_custom = 2131493246;
        public static final int notification_template_custom_big = 2131493247;
        public static final int notification_template_icon_group = 2131493248;
        public static final int notification_template_lines_media = 2131493249;
        public static final int notification_template_media = 2131493250;
        public static final int notification_template_media_custom = 2131493251;
        public static final int notification_template_part_chronometer = 2131493252;
        public static final int notification_template_part_time = 2131493253;
        public static final int aty_fb_share = 2131492937;
        public static final int aty_sms_select_contact = 2131492941;
        public static final int layout_sms_contact_item = 2131493207;
        public static final int layout_sms_pinyin_item = 2131493208;

    }

    public static final class IdRes {

        /**
         * View IDs for findViewById, which searches a view and its descendants and returns null
         * when none carries the ID, so a wrong constant here shows up as a null view, not a
         * compile error.
         */
        public static final int action_text = 2131296342;
        public static final int action_container = 2131296326;
        public static final int action_image = 2131296329;
        public static final int action_divider = 2131296328;
        public static final int status_bar_latest_event_content = 2131298034;
        public static final int cancel_action = 2131296623;
        public static final int blocking = 2131296535;
        public static final int right_side = 2131297766;
        public static final int end_padder = 2131296999;
        public static final int chronometer = 2131296666;
        public static final int time = 2131298138;
        public static final int title = 2131298144;
        public static final int text = 2131298085;
        public static final int info = 2131297233;
        public static final int text2 = 2131298086;
        public static final int notification_background = 2131297581;
        public static final int icon = 2131297202;
        public static final int notification_main_column_container = 2131297589;
        public static final int notification_main_column = 2131297588;
        public static final int action0 = 2131296315;
        public static final int line1 = 2131297359;
        public static final int media_actions = 2131297493;
        public static final int right_icon = 2131297765;
        public static final int line3 = 2131297361;
        public static final int actions = 2131296345;
        public static final int icon_group = 2131297203;
        public static final int platform_tv = 2131297696;
        public static final int img_back = 2131297220;
        public static final int recycle_view_sms = 2131297740;
        public static final int rl_title = 2131297771;
        public static final int rl_sms_root = 2131297770;
        public static final int side_bar = 2131297977;
        public static final int btn_send = 2131296588;
        public static final int img_sms_header = 2131297227;
        public static final int tv_sms_name = 2131298275;
        public static final int tv_sms_number = 2131298276;
        public static final int cb_sms_select = 2131296650;
        public static final int ll_btn_send = 2131297394;
        public static final int tv_pinyin = 2131298266;
        public static final int async = 2131296477;
        public static final int center = 2131296651;
        public static final int content = 2131296759;
        public static final int forever = 2131297088;
        public static final int italic = 2131297256;
        public static final int left = 2131297341;
        public static final int normal = 2131297573;
        public static final int right = 2131297758;

    }

    public static final class ColorRes {

        /**
         * Color resource IDs, not colors: the color comes from Resources.getColor or a similar
         * lookup, and handing the ID itself to a setter that wants a color int draws whatever
         * color those bits spell.
         */
        public static final int primary_text_default_material_dark = 2131100164;
        public static final int notification_material_background_media_default_color = 2131100148;
        public static final int ripple_material_light = 2131100180;
        public static final int secondary_text_default_material_light = 2131100190;
        public static final int notification_action_color_filter = 2131100145;
        public static final int notification_icon_bg_color = 2131100147;
        public static final int secondary_text_default_material_dark = 2131100189;
        public static final int white = 2131100336;

        public static final int invite_float_line_item = 2131100040;

        public static final int fb_share_page = 2131100025;
        public static final int sms_bg_color = 2131100241;
    }

    public static final class ArrayRes {

        /**
         * The array's entries and count live in the resources and are read through a Resources
         * getter such as getStringArray; nothing here fixes its length.
         */
        public static final int all_char_index_array = 2130903041;

    }

    /**
     * An int[] given to obtainStyledAttributes yields a TypedArray with one slot per entry, in the
     * same order. The IDs in every table here run in ascending order, which that call relies on,
     * so a new ID goes in its sorted place and the index constants after it move up by one.
     */
    public static final class FontAttrs {

        /**
         * Attribute IDs for a styleable. The FontFamily_* constants below are positions in this
         * array, so reordering it without updating them reads the wrong attribute.
         */
        public static final int[] FontFamily = {
                2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994};
        /**
         * Indices 0 to 5 cover all six FontFamily entries in order.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * Worked example: FontFamily_fontProviderCerts is 1, so in a TypedArray obtained with
         * FontFamily it reads the attribute whose ID sits at FontFamily[1]; every index must stay
         * below FontFamily.length, 6.
         */
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * Ten entries. The android_ prefixed indices 0 to 4 name the first five, and the remaining
         * indices 5 to 9 name the rest.
         */
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968987, 2130968995,
                2130968996, 2130968997, 2130969598};
        /**
         * android_fontWeight, index 1, and fontWeight, index 8, point at two different IDs in
         * FontFamilyFont, so they are separate slots of one TypedArray, and a value set for one is
         * not seen through the other.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * Worked example: FontFamilyFont_font is 5, the first slot after the android_ ones, so it
         * reads the attribute whose ID is FontFamilyFont[5], 2130968987.
         */
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        /**
         * Single-entry array whose only index is SmsSelectBgStyle_sms_main_color, 0.
         */
        public static final int[] SmsSelectBgStyle = {
                2130969348
        };

        /**
         * Six entries, addressed by the WaveSideBar_* indices 0 to 5 below.
         */
        public static final int[] WaveSideBar = {
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339};


        /**
         * These index constants sit apart from their arrays, but each is still a position in the
         * array sharing its prefix.
         */
        public static final int SmsSelectBgStyle_sms_main_color = 0;
        /**
         * WaveSideBar has six IDs and these indices run 0 to 5, one per slot; a TypedArray getter
         * for a slot the XML leaves unset returns the default its caller passes.
         */
        public static final int WaveSideBar_sidebar_lazy_respond = 0;
        public static final int WaveSideBar_sidebar_max_offset = 1;
        public static final int WaveSideBar_sidebar_position = 2;
        public static final int WaveSideBar_sidebar_text_alignment = 3;
        public static final int WaveSideBar_sidebar_text_color = 4;
        /**
         * sidebar_text_size at 5 is the final slot; a seventh attribute means inserting its ID in
         * sorted order into WaveSideBar, and it gets index 6 only if it sorts last.
         */
        public static final int WaveSideBar_sidebar_text_size = 5;
    }
}

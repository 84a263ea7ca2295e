/*
 * Fixed resource numbers for a set of widgets, grouped by resource kind. Styleable pairs each
 * widget's array of attribute ids with index constants that name positions in that array. Those
 * indices are what a TypedArray obtained with the array is read by. Attr repeats single attribute
 * ids, the same numbers stored in those arrays. Id, Layout2, Drawable2, Color2 and Anim hold plain
 * ids handed to resource lookups. Apart from one Attr entry taken from R.attr, every value is a
 * literal, so each holds only while the packaged resource table gives the same ids.
 */
package app.launcher;

public final class Resources3 {

    /**
     * Each index constant is the position of its attribute in the array with the same prefix, and
     * each array is in ascending id order. Inserting an id into an array shifts every later
     * position, so every index after it has to be renumbered at the same time.
     */
    public static final class Styleable {
        /**
         * Indices 0 to 6 into CircleImageView; for example, CircleImageView_civ_border_color = 2
         * picks CircleImageView[2] = 2130968788, the value of Attr.civ_border_color.
         */
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_civ_border_color = 2;
        public static final int CircleImageView_civ_border_overlay = 3;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_circle_background_color = 5;
        public static final int CircleImageView_civ_fill_color = 6;
        /**
         * Indices 0 to 15 are unprefixed Preference attributes, and 32 to 37 continue them after
         * the tersearch block; the split follows the positions in the array, not the names.
         */
        public static final int Preference_drawableLeft = 0;
        public static final int Preference_drawableRight = 1;
        public static final int Preference_hideDivider = 2;
        public static final int Preference_layout_padding_right_and_left = 3;
        public static final int Preference_layout_padding_top_and_bottom = 4;
        public static final int Preference_preferenceBgColor = 5;
        public static final int Preference_preferenceBgDrawable = 6;
        public static final int Preference_preferenceChecker = 7;
        public static final int Preference_preferenceDrawableSize = 8;
        public static final int Preference_preferenceIcon = 9;
        public static final int Preference_preferenceSummary = 10;
        public static final int Preference_preferenceTitle = 11;
        public static final int Preference_rightImg = 12;
        public static final int Preference_showNewGuide = 13;
        public static final int Preference_showSwitch = 14;
        public static final int Preference_summaryColor = 15;
        /**
         * Indices 16 to 31 line up with the tersearch_* ids in Attr.
         * Preference_tersearch_drawableLeft = 16 selects Preference[16] = 2130969486, which equals
         * Attr.tersearch_drawableLeft. Index 31 selects 2130969511, which equals
         * Attr.tersearch_warning.
         */
        public static final int Preference_tersearch_drawableLeft = 16;
        public static final int Preference_tersearch_drawableRight = 17;
        public static final int Preference_tersearch_hideDivider = 18;
        public static final int Preference_tersearch_preferenceBgColor = 19;
        public static final int Preference_tersearch_preferenceChecker = 20;
        public static final int Preference_tersearch_preferenceDrawableSize = 21;
        public static final int Preference_tersearch_preferenceIcon = 22;
        public static final int Preference_tersearch_preferenceSummary = 23;
        public static final int Preference_tersearch_preferenceTitle = 24;
        public static final int Preference_tersearch_rightImg = 25;
        public static final int Preference_tersearch_showNewGuide = 26;
        public static final int Preference_tersearch_showSwitch = 27;
        public static final int Preference_tersearch_summaryColor = 28;
        public static final int Preference_tersearch_tint = 29;
        public static final int Preference_tersearch_titleColor = 30;
        public static final int Preference_tersearch_warning = 31;
        public static final int Preference_tint = 32;
        public static final int Preference_titleColor = 33;
        public static final int Preference_titleSize = 34;
        public static final int Preference_title_show_center = 35;
        public static final int Preference_title_show_center_layout = 36;
        public static final int Preference_warning = 37;
        /**
         * Index 1 is the tersearch style attribute, whose Attr constant is the one taken from
         * R.attr rather than written as a number.
         */
        public static final int SwitchTheme_customSwitchStyle = 0;
        public static final int SwitchTheme_tersearch_customSwitchStyle = 1;
        /**
         * Indices 0 to 9 into Switch, with 4 to 8 the tersearch entries whose Attr constants are
         * written in hex. For example, 0x7f040389 is 2130968576 + 905 = 2130969481 = Switch[4],
         * matching Switch_tersearch_customSwitchMinWidth = 4. Switch_thumb sits at 9, after
         * Switch_tersearch_thumb at 8, because its id is larger.
         */
        public static final int Switch_customSwitchMinWidth = 0;
        public static final int Switch_customSwitchPadding = 1;
        public static final int Switch_customSwitchThumbTextPadding = 2;
        public static final int Switch_customSwitchTrack = 3;
        public static final int Switch_tersearch_customSwitchMinWidth = 4;
        public static final int Switch_tersearch_customSwitchPadding = 5;
        public static final int Switch_tersearch_customSwitchThumbTextPadding = 6;
        public static final int Switch_tersearch_customSwitchTrack = 7;
        public static final int Switch_tersearch_thumb = 8;
        public static final int Switch_thumb = 9;
        /**
         * Indices 0 to 11 into Titlebar; the first name carries a double underscore and pairs with
         * Attr._tersearch_title, the value at Titlebar[0].
         */
        public static final int Titlebar__tersearch_title = 0;
        public static final int Titlebar_tersearch_back = 1;
        public static final int Titlebar_tersearch_back_color = 2;
        public static final int Titlebar_tersearch_bg_color = 3;
        public static final int Titlebar_tersearch_bg_drawable = 4;
        public static final int Titlebar_tersearch_hideBack = 5;
        public static final int Titlebar_tersearch_hideTitleDivider = 6;
        public static final int Titlebar_tersearch_right_btn = 7;
        public static final int Titlebar_tersearch_right_btn1 = 8;
        public static final int Titlebar_tersearch_right_btn1_color = 9;
        public static final int Titlebar_tersearch_right_btn_color = 10;
        public static final int Titlebar_tersearch_title_color = 11;
        /**
         * Seven ids, one for each CircleImageView_* index; only the civ_ entries at positions 2,
         * 3, 4 and 6 have constants in Attr.
         */
        public static final int[] CircleImageView = new int[]{2130968702, 2130968703, 2130968788, 2130968789,
                2130968790, 2130968791, 2130968792};
        /**
         * Thirty-eight ids, one for each Preference_* index from 0 to 37; the length must grow
         * together with any new index.
         */
        public static final int[] Preference = new int[]{2130968931, 2130968934, 2130969021, 2130969168, 2130969169,
                2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969304,
                2130969330, 2130969331, 2130969442, 2130969486, 2130969487, 2130969489, 2130969491, 2130969492,
                2130969493, 2130969494, 2130969495, 2130969496, 2130969498, 2130969503, 2130969504, 2130969505,
                2130969508, 2130969509, 2130969511, 2130969552, 2130969555, 2130969563, 2130969585, 2130969586,
                2130969607};
        /**
         * Ten ids for indices 0 to 9; positions 4 to 8 equal the five hex tersearch Switch
         * constants in Attr.
         */
        public static final int[] Switch = new int[]{2130968911, 2130968912, 2130968914, 2130968915, 2130969481,
                2130969482, 2130969484, 2130969485, 2130969507, 2130969543};
        /**
         * Two ids; position 1 is the tersearch switch style attribute.
         */
        public static final int[] SwitchTheme = new int[]{2130968913, 2130969483};
        /**
         * Twelve ids; positions 1 to 11 equal the tersearch_* Titlebar constants in Attr, for
         * example Titlebar[7] = 2130969499 = Attr.tersearch_right_btn.
         */
        public static final int[] Titlebar = new int[]{2130968587, 2130969476, 2130969477, 2130969479, 2130969480,
                2130969488, 2130969490, 2130969499, 2130969500, 2130969501, 2130969502, 2130969510};
    }

    /**
     * Attribute ids used directly. Hex and decimal entries share one numbering: 0x7f040000 is
     * 2130968576, so 0x7f04000b = 2130968587. Each value also appears in a Styleable array and
     * must stay identical there. The build's aapt gives attr type 0x01, so the one attribute
     * the code reads by itself names its R field.
     */
    public static final class Attr {
        public static final int _tersearch_title = 0x7f04000b;

        /**
         * Decimal ids shared with the Styleable arrays: the civ_ ones appear in CircleImageView,
         * and the rest appear in Preference or Titlebar. Changing one here without changing its
         * array entry makes a lookup by id and a lookup by index refer to different attributes.
         */
        public static final int civ_border_color = 2130968788;
        public static final int civ_border_overlay = 2130968789;
        public static final int civ_border_width = 2130968790;
        public static final int civ_fill_color = 2130968792;
        public static final int tersearch_back = 2130969476;
        public static final int tersearch_back_color = 2130969477;
        public static final int tersearch_bg_color = 2130969479;
        public static final int tersearch_bg_drawable = 2130969480;
        public static final int tersearch_drawableLeft = 2130969486;
        public static final int tersearch_drawableRight = 2130969487;
        public static final int tersearch_hideBack = 2130969488;
        public static final int tersearch_hideDivider = 2130969489;
        public static final int tersearch_hideTitleDivider = 2130969490;
        public static final int tersearch_preferenceBgColor = 2130969491;
        public static final int tersearch_preferenceChecker = 2130969492;
        public static final int tersearch_preferenceDrawableSize = 2130969493;
        public static final int tersearch_preferenceIcon = 2130969494;
        public static final int tersearch_preferenceSummary = 2130969495;
        public static final int tersearch_preferenceTitle = 2130969496;
        public static final int tersearch_rightImg = 2130969498;
        public static final int tersearch_right_btn = 2130969499;
        public static final int tersearch_right_btn1 = 2130969500;
        public static final int tersearch_right_btn1_color = 2130969501;
        public static final int tersearch_right_btn_color = 2130969502;
        public static final int tersearch_showNewGuide = 2130969503;
        public static final int tersearch_showSwitch = 2130969504;
        public static final int tersearch_summaryColor = 2130969505;
        public static final int tersearch_tint = 2130969508;
        public static final int tersearch_titleColor = 2130969509;
        public static final int tersearch_title_color = 2130969510;
        public static final int tersearch_warning = 2130969511;

        /**
         * Hex ids in the same numbering that equal Switch[4] to Switch[8]; for example, 0x7f04038d
         * is 2130968576 + 909 = 2130969485 = Switch[7].
         */
        public static final int tersearch_customSwitchMinWidth = 0x7f040389;
        public static final int tersearch_customSwitchPadding = 0x7f04038a;
        public static final int tersearch_thumb = 0x7f0403a3;
        public static final int tersearch_customSwitchThumbTextPadding = 0x7f04038c;
        public static final int tersearch_customSwitchTrack = 0x7f04038d;
        /**
         * Taken from R.attr rather than written as a literal, so it follows the generated R class,
         * while every other constant here keeps its number when resources are renumbered.
         */
        public static final int tersearch_customSwitchStyle = R.attr.tersearch_customSwitchStyle;

    }

    /**
     * View ids for view lookups; findViewById returns null when the inflated hierarchy has no view
     * with the number, so a stale value shows up as a null view at run time rather than as a build
     * error.
     */
    public static final class Id {

        public static final int title = 2131298144;
        public static final int back = 2131296486;
        public static final int title_divider = 2131298157;
        public static final int titlebar_layout = 2131298163;
        public static final int right_btn_layout1 = 2131297763;
        public static final int right_btn1 = 2131297760;
        public static final int right_btn_textview = 2131297764;
        public static final int right_btn_imageview = 2131297761;
        public static final int right_btn_layout = 2131297762;
        public static final int universal__search_middle_fake = 2131298302;
        public static final int universal__search_right_icon = 2131298304;
        public static final int universal__search_left_icon = 2131298301;
        public static final int universal__search_left_fake = 2131298300;
        public static final int universal__search_clear = 2131298298;
        public static final int universal__search_right_fake = 2131298303;
        public static final int universal__search_edit = 2131298299;
        public static final int universal__search_right_second = 2131298305;
        public static final int dialog_layout = 2131296893;
        public static final int dialog_title = 2131296906;
        public static final int btn_left = 2131296578;
        public static final int btn_right = 2131296586;
        public static final int dialog_message = 2131296894;
        public static final int one_btn_dialog_layout = 2131297645;
        public static final int one_btn_dialog_message = 2131297646;
        public static final int one_btn_dialog_title = 2131297647;
        public static final int one_btn_dialog_button = 2131297644;
        public static final int back_icon = 2131296490;
        public static final int toast_text = 2131298165;


    }

    /**
     * Layout ids for inflation; a number missing from the packaged resources makes inflation throw
     * Resources.NotFoundException at run time.
     */
    public static final class Layout2 {

        public static final int tersearch_title_bar = 2131493379;
        public static final int tersearch_universal__search_bar = 2131493381;
        public static final int tersearch_simple_toast_textview = 2131493372;
        public static final int tersearch_one_btn_dialog = 2131493368;
        public static final int tersearch_custom_dialog = 2131493356;


    }

    /**
     * Drawable ids; like the other literal groups they are not checked by the compiler, so a
     * renumbered resource shows up only at run time, as the wrong image or a
     * Resources.NotFoundException.
     */
    public static final class Drawable2 {

        public static final int tersearch_selector_preference_bg = 2131231774;
        public static final int tersearch_common__text_cursor = 2131231705;
        public static final int tersearch_guide_white_btn = 2131231720;
        public static final int tersearch_tips_bg_whole = 2131231793;
        public static final int tersearch_search_icon = 2131231768;
        public static final int tersearch_guide_white_btn_pressed = 2131231721;
        public static final int tersearch_selector_spinner_listselector = 2131231777;

        public static final int tersearch_bar_middle = 2131231697;
        public static final int tersearch_one_btn_dialog_btn_click = 2131231753;
        public static final int tersearch_selector_white_btn = 2131231778;
        public static final int tersearch_selector_bg = 2131231771;

        public static final int tersearch_red_dot = 2131231763;
        public static final int tersearch_bar_right = 2131231698;
        public static final int tersearch_back = 2131231695;
        public static final int tersearch_dialog_bg = 2131231711;
        public static final int tersearch_share = 2131231779;

        public static final int tersearch_magnifier = 2131231741;
        public static final int tersearch_preference_triangle = 2131231758;
        public static final int tersearch_simple_toast_bg = 2131231780;
        public static final int tersearch_one_btn_dialog_btn = 2131231752;
        public static final int tersearch_local_divider = 2131231740;

        public static final int tersearch_bar_left = 2131231696;
        public static final int tersearch_icon_close_2 = 2131231727;
        public static final int tersearch_one_btn_dialog_btn_unclick = 2131231754;
        public static final int tersearch_selector_dialog_btn = 2131231772;
        public static final int tersearch_right_arrow = 2131231765;
        public static final int tersearch_selector_back_bg = 2131231770;

        public static final int tersearch_icon_safety_browser = 2131231729;
        public static final int tersearch_selector_preference_title = 2131231775;
        public static final int tersearch_switch_thumb = 2131231787;
        public static final int tersearch_switch_thumb_off = 2131231788;
        public static final int tersearch_switch_thumb_on = 2131231789;
        public static final int tersearch_switch_track = 2131231790;
        public static final int tersearch_switch_track_off = 2131231791;
        public static final int tersearch_switch_track_on = 2131231792;

    }

    /**
     * These are color resource ids, not ARGB values; each must be resolved through Resources
     * before it is drawn, or an unrelated color appears.
     */
    public static final class Color2 {

        public static final int tersearch_navigation_bar_bg = 2131100279;
        public static final int tersearch_text_black = 2131100290;
        public static final int tersearch_color_80f = 2131100265;
        public static final int tersearch_status_bar_bg = 2131100288;
        public static final int tersearch_translucent = 2131100301;
        public static final int tersearch_preference_summary = 2131100284;
        public static final int tersearch_diffusion_bg_color = 2131100268;
        public static final int tersearch_title = 2131100292;
        public static final int tersearch_btn_blue_press = 2131100260;
        public static final int tersearch_menu_item_pressed = 2131100277;
        public static final int tersearch_title_divider = 2131100293;
        public static final int tersearch_dialog_bg = 2131100267;
        public static final int tersearch_preference_spinner_list_item_pressed = 2131100283;
        public static final int tersearch_white = 2131100307;
        public static final int tersearch_preference_title = 2131100285;
        public static final int tersearch_back_bg_pressed = 2131100254;
        public static final int tersearch_purple = 2131100286;

    }

    /**
     * Animation resource ids, resolved through the app's resources like the literal groups above.
     */
    public static final class Anim {

        public static final int tersearch_window_scale_in = 2130772044;
        public static final int tersearch_window_fade_out_delay = 2130772043;
        public static final int tersearch_window_fade_in = 2130772041;
        public static final int tersearch_window_translate_out_from_bottom = 2130772047;
        public static final int tersearch_window_fade_out = 2130772042;
        public static final int tersearch_window_scale_in_alter = 2130772045;


    }
}

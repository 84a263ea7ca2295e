/*
 * Mirrors constants of the generated R class for the call-show screens in nested holders by kind;
 * each field is copied straight from R and equals it at run time. Colors.white also sits in
 * CallShowResourceIds with the same value. CallShowReportDialog reads call_show_ok_text and
 * call_show_report_fairly from R itself, not from Strings here, so a renamed resource must be
 * changed in every place that names it.
 */
package app.launcher;

/**
 * Resource ids of the call-show screens, by kind.
 */
public final class CallShowResources {
    /**
     * Animation ids, which take effect only once they are passed to overridePendingTransition or
     * loaded with AnimationUtils.loadAnimation.
     */
    public static final class Anims {
        public static final int window_fade_in = R.anim.window_fade_in;
        public static final int window_fade_out = R.anim.window_fade_out;
    }

    /**
     * Color resource ids; names that look like numbers are still only resource names, and the int
     * here is an id that must be resolved through the resources, not an ARGB value.
     */
    public static final class Colors {
        public static final int color_9F43F8 = R.color.color_9F43F8;
        public static final int color_ffebe6f1 = R.color.color_ffebe6f1;
        public static final int switch_btn_color = R.color.switch_btn_color;
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids, turned into drawables only by a call such as setImageResource or getDrawable.
     */
    public static final class Drawables {
        public static final int call_show_turn_off_icon = R.drawable.call_show_turn_off_icon;
        public static final int call_show_turn_on_icon = R.drawable.call_show_turn_on_icon;
    }

    /**
     * View ids; findViewById searches only the tree it is called on, so the same id can name
     * different views on different screens without clashing.
     */
    public static final class Ids {
        public static final int btn_upgrade = R.id.btn_upgrade;
        public static final int call_show_notification_app_name = R.id.call_show_notification_app_name;
        public static final int call_show_notification_guide_hand_img = R.id.call_show_notification_guide_hand_img;
        public static final int call_show_notification_guide_root_layout = R.id.call_show_notification_guide_root_layout;
        public static final int call_show_notification_guide_switch_btn = R.id.call_show_notification_guide_switch_btn;
        public static final int call_show_notification_guide_text = R.id.call_show_notification_guide_text;
        public static final int call_show_notification_guide_top_layout = R.id.call_show_notification_guide_top_layout;
        public static final int detail_answer_icon = R.id.detail_answer_icon;
        public static final int detail_apply_btn_view = R.id.detail_apply_btn_view;
        public static final int detail_content_view = R.id.detail_content_view;
        public static final int detail_embellish_view = R.id.detail_embellish_view;
        public static final int detail_phone_number = R.id.detail_phone_number;
        public static final int detail_root_view = R.id.detail_root_view;
        public static final int detail_user_icon = R.id.detail_user_icon;
        public static final int detail_user_name = R.id.detail_user_name;
        public static final int iv_mark = R.id.iv_mark;
        public static final int iv_turn = R.id.iv_turn;
        public static final int iv_vm_answer_phone = R.id.iv_vm_answer_phone;
        public static final int iv_vm_user_icon = R.id.iv_vm_user_icon;
        public static final int layout_phone = R.id.layout_phone;
        public static final int layout_third = R.id.layout_third;
        public static final int layout_trun_setting = R.id.layout_trun_setting;
        public static final int layout_user = R.id.layout_user;
        public static final int line = R.id.line;
        public static final int root_layout = R.id.root_layout;
        public static final int scene_prompt_exception_view = R.id.scene_prompt_exception_view;
        public static final int scene_prompt_loading_view = R.id.scene_prompt_loading_view;
        public static final int scene_prompt_view = R.id.scene_prompt_view;
        /**
         * Resource ids are generated for each build, so they must not be saved across app updates
         * or compared with stored values.
         */
        public static final int statical_preview_iv = R.id.statical_preview_iv;
        public static final int tv_author = R.id.tv_author;
        public static final int tv_check = R.id.tv_check;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_vm_title = R.id.tv_vm_title;
        public static final int txt_view_title = R.id.txt_view_title;
        /**
         * A lookup returns the first match in the searched subtree, so a layout that holds an id
         * twice yields only one of those views.
         */
        public static final int video_detail_back_iv = R.id.video_detail_back_iv;
        public static final int video_detail_frame_layout = R.id.video_detail_frame_layout;
        public static final int video_detail_menu_iv = R.id.video_detail_menu_iv;
        public static final int video_detail_menu_view = R.id.video_detail_menu_view;
        public static final int video_detail_report_view = R.id.video_detail_report_view;
        public static final int video_list_item_image = R.id.video_list_item_image;
        public static final int view_first = R.id.view_first;
        public static final int view_first_layout = R.id.view_first_layout;
        public static final int view_second = R.id.view_second;
        public static final int view_third = R.id.view_third;
    }

    /**
     * Layout ids under the holder name Layout2; each one is inflated with LayoutInflater or passed
     * to setContentView, and the int alone builds no views.
     */
    public static final class Layout2 {
        public static final int activity_setting = R.layout.activity_setting;
        public static final int call_show_notification_service_guide = R.layout.call_show_notification_service_guide;
        public static final int call_show_public_title_bar = R.layout.call_show_public_title_bar;
        public static final int call_show_release_mail_activity = R.layout.call_show_release_mail_activity;
        public static final int call_show_scene_prompt_view = R.layout.call_show_scene_prompt_view;
        public static final int call_show_video_detail_activity = R.layout.call_show_video_detail_activity;
        public static final int call_show_video_detail_content_view = R.layout.call_show_video_detail_content_view;
        public static final int call_show_video_detail_embellish_view = R.layout.call_show_video_detail_embellish_view;
        public static final int call_show_video_detail_fragment = R.layout.call_show_video_detail_fragment;
    }

    /**
     * String ids, read with getString in the user's locale; a string with format arguments needs
     * getString with those arguments, or its placeholders show as written.
     */
    public static final class Strings {
        public static final int call_show_apply_fail = R.string.call_show_apply_fail;
        public static final int call_show_apply_success = R.string.call_show_apply_success;
        public static final int call_show_download_failed = R.string.call_show_download_failed;
        public static final int call_show_notification_access_desc = R.string.call_show_notification_access_desc;
        public static final int call_show_now_using = R.string.call_show_now_using;
        public static final int call_show_ok_text = R.string.call_show_ok_text;
        public static final int call_show_release_mail_check = R.string.call_show_release_mail_check;
        public static final int call_show_release_mail_desc = R.string.call_show_release_mail_desc;
        public static final int call_show_release_mail_protocol = R.string.call_show_release_mail_protocol;
        public static final int call_show_release_mail_title = R.string.call_show_release_mail_title;
        public static final int call_show_report_fairly = R.string.call_show_report_fairly;
        /**
         * Resolving a string through the Context each time, rather than caching the text, lets a
         * locale change show the new language once the screen is recreated.
         */
        public static final int call_show_setting = R.string.call_show_setting;
        public static final int call_show_sorry_text = R.string.call_show_sorry_text;
        public static final int call_show_user_protocol_toast = R.string.call_show_user_protocol_toast;
        public static final int call_show_video_detail_apply = R.string.call_show_video_detail_apply;
        public static final int call_show_video_detail_dialog_negative = R.string.call_show_video_detail_dialog_negative;
        public static final int call_show_video_detail_dialog_positive = R.string.call_show_video_detail_dialog_positive;
        public static final int call_show_video_detail_downloading = R.string.call_show_video_detail_downloading;
        public static final int call_show_video_detail_invalid_summary = R.string.call_show_video_detail_invalid_summary;
        public static final int call_show_video_detail_stop_download = R.string.call_show_video_detail_stop_download;
        public static final int call_show_video_detail_video_invalid_summary = R.string.call_show_video_detail_video_invalid_summary;
    }
}

/*
 * Groups the app's generated R resource ids into nested holder classes by resource kind, so the
 * feed card and video player code can reach them through one class. Each field is a static final
 * int copied from the matching R field, so its value is whatever the build's resource table
 * assigns. The classes hold no state and no behaviour beyond these constants. Adding an id needs
 * both the resource in the project and a matching field here; a field whose R entry does not exist
 * stops compilation.
 */
package app.launcher;

/**
 * Resource ids of the feed cards and the video player, by kind.
 */
public final class FeedResourceIds {
    /**
     * Its one entry is taken from R.drawable, so code using it must load it as a drawable
     * resource.
     */
    public static final class AnimationIds {
        public static final int alpha_translate = R.drawable.alpha_translate;
    }

    /**
     * Drawable ids for the video player's pause and play images.
     */
    public static final class Drawables {
        public static final int contents_ui_video_pause = R.drawable.contents_ui_video_pause;
        public static final int contents_ui_video_play = R.drawable.contents_ui_video_play;
    }

    /**
     * Plural resource ids, which must be read with a quantity (for example
     * Resources.getQuantityString with a count of hours or minutes), because a plural resource
     * picks its wording from the count passed in.
     */
    public static final class PluralIds {
        public static final int card_view_few_hours_time = R.plurals.card_view_few_hours_time;
        public static final int card_view_few_minutes_time = R.plurals.card_view_few_minutes_time;
    }

    /**
     * Plain string ids; contents_ui_gdpr_toast_count_view may hold a format placeholder that needs
     * an argument, which the code shown here does not show.
     */
    public static final class StringIds {
        public static final int card_view_just_time = R.string.card_view_just_time;
        public static final int contents_ui_gdpr_toast_count_view = R.string.contents_ui_gdpr_toast_count_view;
    }

    /**
     * View ids for findViewById in the card and player layouts; each id must exist in the layout
     * that was inflated, because findViewById returns null for an id it cannot find there.
     */
    public static final class ViewIds {
        public static final int card_bottom_author_iv = R.id.card_bottom_author_iv;
        public static final int card_bottom_author_name_tv = R.id.card_bottom_author_name_tv;
        public static final int card_bottom_more_iv = R.id.card_bottom_more_iv;
        public static final int card_bottom_share_facebook_iv = R.id.card_bottom_share_facebook_iv;
        public static final int card_bottom_share_whatsapp_iv = R.id.card_bottom_share_whatsapp_iv;
        public static final int card_bottom_time_tv = R.id.card_bottom_time_tv;
        public static final int fullscreen_button = R.id.fullscreen_button;
        public static final int gallery_id = R.id.gallery_id;
        public static final int gallery_item1_divide_line = R.id.gallery_item1_divide_line;
        public static final int gallery_item1_icon_id = R.id.gallery_item1_icon_id;
        public static final int gallery_item2_divide_line = R.id.gallery_item2_divide_line;
        public static final int gallery_item2_icon_id = R.id.gallery_item2_icon_id;
        public static final int gallery_item3_icon_id = R.id.gallery_item3_icon_id;
        public static final int gif_play_iv = R.id.gif_play_iv;
        public static final int holder_picture_image_error_iv = R.id.holder_picture_image_error_iv;
        public static final int holder_picture_image_iv = R.id.holder_picture_image_iv;
        public static final int holder_picture_image_wpv = R.id.holder_picture_image_wpv;
        public static final int holder_picture_more_item_hint_tv = R.id.holder_picture_more_item_hint_tv;
        public static final int holder_picture_more_item_rv = R.id.holder_picture_more_item_rv;
        public static final int item_icon_adtext_id = R.id.item_icon_adtext_id;
        public static final int item_icon_id = R.id.item_icon_id;
        public static final int item_title_id = R.id.item_title_id;
        public static final int news_ui_video_title_tv = R.id.news_ui_video_title_tv;
        public static final int picture_count_tv = R.id.picture_count_tv;
        public static final int progress_bar_pbci = R.id.progress_bar_pbci;
        public static final int seek_bar = R.id.seek_bar;
        public static final int user_icon_img = R.id.user_icon_img;
        public static final int video_card_bottom_del_layout = R.id.video_card_bottom_del_layout;
        public static final int video_card_bottom_more_layout = R.id.video_card_bottom_more_layout;
        public static final int video_current_time = R.id.video_current_time;
        public static final int video_desc_time_tv = R.id.video_desc_time_tv;
        public static final int video_desc_tv = R.id.video_desc_tv;
        public static final int video_duration = R.id.video_duration;
        public static final int video_pane_flyt = R.id.video_pane_flyt;
        public static final int video_title_tv = R.id.video_title_tv;
        public static final int view_news_banner_bg = R.id.view_news_banner_bg;
        public static final int youtube_controls_bg_iv = R.id.youtube_controls_bg_iv;
        public static final int youtube_panel = R.id.youtube_panel;
        public static final int youtube_root_video_player_flyt = R.id.youtube_root_video_player_flyt;
        public static final int youtube_video_play_iv = R.id.youtube_video_play_iv;
        public static final int youtube_video_progressbar = R.id.youtube_video_progressbar;
        public static final int youtube_video_replay_iv = R.id.youtube_video_replay_iv;
        public static final int youtube_video_seekprogess_llyt = R.id.youtube_video_seekprogess_llyt;
    }

    /**
     * Raw resource id, read as an unparsed stream (for example through Resources.openRawResource)
     * rather than parsed by the resource system; the lowercase class name is kept as it stands.
     */
    public static final class raw {
        public static final int video_facebook = R.raw.video_facebook;
    }
}

package app.launcher;

/**
 * Resource ids of the feed cards.
 */
public final class CardRes {
    public static final class AnimationIds {
        public static final int news_ui__color_video_card_img_bg = R.drawable.news_ui__color_video_card_img_bg;
    }
}

/*
 * Mirrors R's nested class names in lower case (drawable, id, layout, string). This lets
 * MediaSearchR.id.audio_title read like R.id.audio_title, and code can move between the two by
 * changing only the outer class name.
 */
package app.launcher;

/**
 * Resources of the music and video results; each field names the R field.
 */
public final class MediaSearchR {
    public static final class drawable {
        public static final int search_default_icon_music = R.drawable.search_default_icon_music;
    }

    /**
     * Audio and video ids stay separate entries even where the part matches, such as artist, play
     * icon and title.
     */
    public static final class id {
        public static final int audio_artist = R.id.audio_artist;
        public static final int audio_icon_tv = R.id.audio_icon_tv;
        public static final int audio_play_icon = R.id.audio_play_icon;
        public static final int audio_title = R.id.audio_title;
        public static final int video_artist = R.id.video_artist;
        public static final int video_play_icon = R.id.video_play_icon;
        public static final int video_title = R.id.video_title;
    }

    public static final class layout {
        public static final int search_audio_item_info = R.layout.search_audio_item_info;
        public static final int search_video_item_info = R.layout.search_video_item_info;
    }

    public static final class string {
        public static final int search_result_audio_title = R.string.search_result_audio_title;
        public static final int search_result_video_title = R.string.search_result_video_title;
    }
}

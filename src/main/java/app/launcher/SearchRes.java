/*
 * Groups the drawable resource IDs for the search hotword backgrounds as compile-time constants.
 */
package app.launcher;

/**
 * Search资源
 */
public final class SearchRes {

    public static final class Drawables {
        public static final int search_hotword_bg = 2131231554;
        public static final int search_hotword_bg_night = 2131231555;
        public static final int search_hotword_theme_bg = 2131231556;
    }
}

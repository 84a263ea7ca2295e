/*
 * Collects in one place the resource ids that the theme store's preview galleries, slide galleries
 * and video lists use. The ids are grouped by resource kind, and each field keeps the name of its
 * R field.
 */
package app.launcher;

/**
 * Resource ids of the theme store lists and galleries, by kind; each names its R field.
 */
public final class ThemeRes {
    public static final class ColorRes {
        /**
         * This holds the same int as the R field it names.
         */
        public static final int color_ff7330BF = R.color.color_ff7330BF;
    }

    public static final class DrawableRes {
        /**
         * This also appears in ThemeStoreResourceIds.DrawableRes, set from the same R field, so
         * both hold one id.
         */
        public static final int theme_ui_default_logo = R.drawable.theme_ui_default_logo;
        public static final int theme_ui_roundrect_shape = R.drawable.theme_ui_roundrect_shape;
        public static final int theme_ui_video_def_icon = R.drawable.theme_ui_video_def_icon;
    }

    public static final class IdRes {
        public static final int gallery_item_image = R.id.gallery_item_image;
        public static final int progress_bar = R.id.progress_bar;
        public static final int slide_item_image = R.id.slide_item_image;
    }

    /**
     * These are layout ids for inflating gallery and video list items.
     */
    public static final class LayoutRes {
        public static final int theme_ui_privew_galley_item = R.layout.theme_ui_privew_galley_item;
        public static final int theme_ui_slide_galley_item = R.layout.theme_ui_slide_galley_item;
        public static final int theme_ui_video_detail_item_view = R.layout.theme_ui_video_detail_item_view;
        public static final int theme_ui_wallpaper_galley_item = R.layout.theme_ui_wallpaper_galley_item;
        public static final int theme_video_item_view = R.layout.theme_video_item_view;
        public static final int theme_video_item_view_two = R.layout.theme_video_item_view_two;
    }
}

/*
 * Re-exposes a chosen set of resource ids from the app's R class for the hot-word list item,
 * covering its appear animation, three colours, the item's views, its layout and two icon labels,
 * so the hot-word code reads every resource through this one class.
 */
package app.launcher;

/**
 * Resources of the hot-word list; each field names the R field.
 */
public final class HotWordR {
    /**
     * The nested class names mirror those of R, so HotWordR.id.hot_word_tv reads just like
     * R.id.hot_word_tv.
     */
    public static final class anim {
        public static final int tersearch_hot_word_appear = R.anim.tersearch_hot_word_appear;
    }

    public static final class color {
        public static final int color_1a000 = R.color.color_1a000;
        public static final int color_ff2d5a = R.color.color_ff2d5a;
        public static final int color_ffb312 = R.color.color_ffb312;
    }

    public static final class id {
        public static final int hot_word_icon_imv = R.id.hot_word_icon_imv;
        public static final int hot_word_icon_tv = R.id.hot_word_icon_tv;
        public static final int hot_word_item = R.id.hot_word_item;
        public static final int hot_word_tv = R.id.hot_word_tv;
    }

    public static final class layout {
        public static final int search_hotword_item = R.layout.search_hotword_item;
    }

    public static final class string {
        public static final int search_hotword_icon_hot = R.string.search_hotword_icon_hot;
        public static final int search_hotword_icon_new = R.string.search_hotword_icon_new;
    }
}

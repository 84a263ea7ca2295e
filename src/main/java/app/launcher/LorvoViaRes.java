/*
 * Gathers the title bar's resource ids into nested classes by kind, each field copying the
 * matching R field, so the view code can name every layout, view id, drawable and attribute
 * through this one class. Layout, Ids and Drawables hold plain resource ids, while Styleables
 * holds the attribute array and the indexes used to read the bar's XML attributes.
 */
package app.launcher;

/**
 * Resources of the smart screen's title bar (TitleBarView).
 */
public final class LorvoViaRes {

    public static final class Layouts {
        public static final int smart_screen_title_bar_view = R.layout.smart_screen_title_bar_view;
    }

    /**
     * One id per part of the bar: its container, the left image, the title, the right image and
     * the right text.
     */
    public static final class Ids {
        public static final int title_bar_layout = R.id.title_bar_layout;
        public static final int title_bar_left_image = R.id.title_bar_left_image;
        public static final int title_bar_title = R.id.title_bar_title;
        public static final int title_bar_right_image = R.id.title_bar_right_image;
        public static final int title_bar_right_text = R.id.title_bar_right_text;
    }

    public static final class Drawables {
        public static final int smart_screen_selector_bg = R.drawable.smart_screen_selector_bg;
        public static final int smart_screen_selector_round_bg = R.drawable.smart_screen_selector_round_bg;
    }

    /**
     * The int[] is the array passed to obtainStyledAttributes; each int below is an index into the
     * TypedArray that call returns, not an attribute id, so it means something only with a
     * TypedArray obtained from this same array.
     */
    public static final class Styleables {
        public static final int[] LorvoViaTitleBarView = R.styleable.LorvoViaTitleBarView;
        /**
         * Left image attributes: its drawable and its colour, followed by the image size and the
         * start and end margins.
         */
        public static final int LorvoViaTitleBarView_title_bar_leftImageRes = R.styleable.LorvoViaTitleBarView_title_bar_leftImageRes;
        public static final int LorvoViaTitleBarView_title_bar_leftImageColor = R.styleable.LorvoViaTitleBarView_title_bar_leftImageColor;
        public static final int LorvoViaTitleBarView_title_bar_imageSize = R.styleable.LorvoViaTitleBarView_title_bar_imageSize;
        public static final int LorvoViaTitleBarView_title_bar_imageMarginStart = R.styleable.LorvoViaTitleBarView_title_bar_imageMarginStart;
        public static final int LorvoViaTitleBarView_title_bar_imageMarginEnd = R.styleable.LorvoViaTitleBarView_title_bar_imageMarginEnd;
        /**
         * Title attributes: its text, colour, size, start and end margins, and gravity.
         */
        public static final int LorvoViaTitleBarView_title_bar_titleRes = R.styleable.LorvoViaTitleBarView_title_bar_titleRes;
        public static final int LorvoViaTitleBarView_title_bar_titleColor = R.styleable.LorvoViaTitleBarView_title_bar_titleColor;
        public static final int LorvoViaTitleBarView_title_bar_titleSize = R.styleable.LorvoViaTitleBarView_title_bar_titleSize;
        public static final int LorvoViaTitleBarView_title_bar_titleMarginStart = R.styleable.LorvoViaTitleBarView_title_bar_titleMarginStart;
        public static final int LorvoViaTitleBarView_title_bar_titleMarginEnd = R.styleable.LorvoViaTitleBarView_title_bar_titleMarginEnd;
        public static final int LorvoViaTitleBarView_title_bar_titleGravity = R.styleable.LorvoViaTitleBarView_title_bar_titleGravity;
        /**
         * The right side has both an image and a text; each has its own resource and colour, and
         * the text also has a size.
         */
        public static final int LorvoViaTitleBarView_title_bar_rightImageRes = R.styleable.LorvoViaTitleBarView_title_bar_rightImageRes;
        public static final int LorvoViaTitleBarView_title_bar_rightImageColor = R.styleable.LorvoViaTitleBarView_title_bar_rightImageColor;
        public static final int LorvoViaTitleBarView_title_bar_rightText = R.styleable.LorvoViaTitleBarView_title_bar_rightText;
        public static final int LorvoViaTitleBarView_title_bar_rightTextColor = R.styleable.LorvoViaTitleBarView_title_bar_rightTextColor;
        public static final int LorvoViaTitleBarView_title_bar_rightTextSize = R.styleable.LorvoViaTitleBarView_title_bar_rightTextSize;
        /**
         * The two click-shadow flags are separate for the left and right sides.
         */
        public static final int LorvoViaTitleBarView_title_bar_leftClickShadow = R.styleable.LorvoViaTitleBarView_title_bar_leftClickShadow;
        public static final int LorvoViaTitleBarView_title_bar_rightClickShadow = R.styleable.LorvoViaTitleBarView_title_bar_rightClickShadow;
    }
}

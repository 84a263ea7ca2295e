package app.launcher;

/**
 * Styleable attribute arrays that views read by index.
 */
public final class AttrIds {

    public static final class StyleableAttrs {
        public static final int[] Preference = R.styleable.ApusPreference;
        public static final int[] SwirlingView = R.styleable.SwirlingView;
        public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
    }
}

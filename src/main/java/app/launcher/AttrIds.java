/*
 * Gives views one place to fetch R.styleable arrays, grouped in two nested classes. Each field
 * holds the same array object as its R.styleable field, so R's index constants still address its
 * entries.
 */
package app.launcher;

/**
 * Styleable attribute arrays that views read by index.
 */
public final class AttrIds {

    public static final class StyleableAttrs {
        /**
         * Named Preference but bound to the ApusPreference array.
         */
        public static final int[] Preference = R.styleable.ApusPreference;
        public static final int[] SwirlingView = R.styleable.SwirlingView;
        public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
        public static final int[] DiffusionBgLayout = R.styleable.DiffusionBgLayout;
        public static final int[] GlassBgLayout = R.styleable.GlassBgLayout;
        public static final int[] ShadowLayout = R.styleable.ShadowLayout;
        public static final int[] SupaNetworkLinkErrorView = R.styleable.SupaNetworkLinkErrorView;
        public static final int[] SupaRefreshTextView = R.styleable.SupaRefreshTextView;
        public static final int[] ForceTouchMenuContainer = R.styleable.ForceTouchMenuContainer;
        public static final int[] AdLandingView = R.styleable.AdLandingView;
    }

    /**
     * A second group, aliased the same way as StyleableAttrs.
     */
    public static final class Styleable {
        public static final int[] IconicView = R.styleable.IconicView;
        public static final int[] ShareFloatView = R.styleable.ShareFloatView;
    }
}

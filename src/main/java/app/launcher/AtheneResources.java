package app.launcher;

/**
 * Resources of the click-loading screen; each field names the R field.
 */
public final class AtheneResources {
    public static final class color {
        public static final int g3click_indicator_color = R.color.g3click_indicator_color;
    }

    public static final class id {
        public static final int loading_view = R.id.loading_view;
    }

    public static final class layout {
        public static final int athene_click_loading_activity = R.layout.athene_click_loading_activity;
    }
}

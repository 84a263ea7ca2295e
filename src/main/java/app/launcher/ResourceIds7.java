package app.launcher;

/** The resources of the smart screen (LorvoVia) that its views name through this holder. */
public final class ResourceIds7 {

    private ResourceIds7() {
    }

    public static final class LayoutRes {
        public static final int smart_screen_root = R.layout.smart_screen_root;
    }

    public static final class IdRes {
        public static final int smart_screen_style = R.id.smart_screen_style;
        public static final int smart_screen_card_list = R.id.smart_screen_card_list;
    }
}

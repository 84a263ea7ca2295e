/*
 * Gathers the R ids that the permission guide uses into nested classes named after R's own. Guide
 * code can then refer to them through GuideResources, and each field holds the matching R value.
 */
package app.launcher;

/** The resources of the permission guide: its animation (PermissionAnimatorView) and float window. */
public final class GuideResources {

    /**
     * Holds only constants; the private constructor keeps it from being instantiated.
     */
    private GuideResources() {
    }

    public static final class dimen {
        public static final int permission_guide_height = R.dimen.permission_guide_height;
        public static final int uma_sp14 = R.dimen.uma_sp14;
    }

    public static final class drawable {
        public static final int guide_permission_bg = R.drawable.guide_permission_bg;
        public static final int guide_permission_app_bg = R.drawable.guide_permission_app_bg;
        public static final int guide_permission_finger = R.drawable.guide_permission_finger;
    }

    public static final class id {
        public static final int float_window_icon_view = R.id.float_window_icon_view;
        public static final int float_window_icon_view_title = R.id.float_window_icon_view_title;
        public static final int float_window_icon_view_divide = R.id.float_window_icon_view_divide;
        public static final int float_window_icon_close = R.id.float_window_icon_close;
    }

    public static final class layout {
        public static final int permission_float_window_guide_view = R.layout.permission_float_window_guide_view;
    }

    public static final class styleable {
        /**
         * The attribute array for PermissionAnimatorView. The index constants below pick entries
         * of the TypedArray obtained with it, so they must stay paired with this array.
         */
        public static final int[] PermissionAnimatorView = R.styleable.PermissionAnimatorView;
        public static final int PermissionAnimatorView_guide_first_name = R.styleable.PermissionAnimatorView_guide_first_name;
        public static final int PermissionAnimatorView_guide_first_icon = R.styleable.PermissionAnimatorView_guide_first_icon;
        public static final int PermissionAnimatorView_guide_second_name = R.styleable.PermissionAnimatorView_guide_second_name;
        public static final int PermissionAnimatorView_guide_second_icon = R.styleable.PermissionAnimatorView_guide_second_icon;
        public static final int PermissionAnimatorView_guide_repeat_count = R.styleable.PermissionAnimatorView_guide_repeat_count;
    }
}

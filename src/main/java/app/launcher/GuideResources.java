package app.launcher;

/** The resources of the permission guide's animation (PermissionAnimatorView). */
public final class GuideResources {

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

    public static final class styleable {
        public static final int[] PermissionAnimatorView = R.styleable.PermissionAnimatorView;
        public static final int PermissionAnimatorView_guide_first_name = R.styleable.PermissionAnimatorView_guide_first_name;
        public static final int PermissionAnimatorView_guide_first_icon = R.styleable.PermissionAnimatorView_guide_first_icon;
        public static final int PermissionAnimatorView_guide_second_name = R.styleable.PermissionAnimatorView_guide_second_name;
        public static final int PermissionAnimatorView_guide_repeat_count = R.styleable.PermissionAnimatorView_guide_repeat_count;
    }
}

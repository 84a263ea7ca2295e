/*
 * Gives the nine R.anim window animations for entering and leaving activities one class to be
 * referenced through, each constant holding the generated id.
 */
package app.launcher;

/**
 * Window animations of the activity transitions.
 */
public final class AnimRes {

    public static final class Anim {
        /**
         * The open ids slide from the right, to the left or from the bottom. The close ids slide
         * from the left, to the right or to the bottom, or scale toward the centre. A fade in and
         * fade out pair follows.
         */
        public static final int activity_open_from_right = R.anim.activity_open_from_right;
        public static final int activity_open_to_left = R.anim.activity_open_to_left;
        public static final int activity_open_from_bottom = R.anim.activity_open_from_bottom;
        public static final int activity_close_from_left = R.anim.activity_close_from_left;
        public static final int activity_close_to_right = R.anim.activity_close_to_right;
        public static final int activity_close_to_bottom = R.anim.activity_close_to_bottom;
        public static final int activity_close_scale_center = R.anim.activity_close_scale_center;
        public static final int activity_fade_in = R.anim.activity_fade_in;
        public static final int activity_fade_out = R.anim.activity_fade_out;
    }
}

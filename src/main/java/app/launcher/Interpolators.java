/*
 * Shared animation curves, built once when the class loads; the overshoot curve gets its tension
 * scaled in the static block.
 */
package app.launcher;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class Interpolators {
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final OvershootInterpolator4 overshootInterpolator;
    static {
        overshootInterpolator = new OvershootInterpolator4();
        // Divides the default 1.3 by 2, giving a tension of 0.65 and a smaller overshoot.
        overshootInterpolator.scaleTension(2);
    }
}

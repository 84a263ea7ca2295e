/*
 * Holds one rotate animation and cancels it only after it has started.
 */
package app.launcher;

import android.view.animation.RotateAnimation;

public class SpinAnimationHolder {
    private RotateAnimation animation;

    public void cancelAnimation() {
        if (animation != null && animation.hasStarted()) {
            animation.cancel();
        }
    }
}

/*
 * Overshoot curve f(t) = ((1 + T)(t - 1) + T)(t - 1)² + 1, which is 0 at t = 0 and 1 at t = 1 and
 * rises above 1 before that; with T = 1.3, t = 0.8 gives about 1.034.
 */
package app.launcher;

import android.view.animation.Interpolator;

public class OvershootInterpolator2 implements Interpolator {
    private float tension = 1.3f;

    public void setTensionFactor(int factor) {
        // Divides the current tension, so repeated calls compound: factor 2 twice gives 1.3 / 4 =
        // 0.325; zero or a negative factor resets it to 1.3.
        this.tension = factor > 0 ? this.tension / ((float) factor) : 1.3f;
    }

    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return ((((1.0f + this.tension) * input) + this.tension) * (input * input)) + 1.0f;
    }
}

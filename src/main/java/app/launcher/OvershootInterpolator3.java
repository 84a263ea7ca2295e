/*
 * An animation curve that moves past the end value and settles back, with tension setting how far
 * it overshoots.
 */
package app.launcher;

import android.view.animation.Interpolator;

public class OvershootInterpolator3 implements Interpolator {

    private float tension = 1.3f;

    @Override
    public float getInterpolation(float input) {
        // With t = input − 1, the result is t²((tension+1)t + tension) + 1. Input 0 gives 0 and
        // input 1 gives 1, while input 0.8 gives about 1.034, which is the overshoot.
        return (input -= 1.0f) * input * ((tension + 1.0f) * input + tension) + 1.0f;
    }

    public void setTension(float tension) {
        this.tension = tension;
    }
}

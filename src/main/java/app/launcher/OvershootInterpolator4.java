/*
 * Overshoot curve: with t = input - 1 it returns t²((T+1)t + T) + 1, mapping 0 to 0 and 1 to 1.
 */
package app.launcher;

import android.view.animation.Interpolator;

public class OvershootInterpolator4 implements Interpolator {

    private float tension = 1.3f;

    public void scaleTension(int adjust){
        // Divides the current tension, so repeated calls compound; zero or less resets it to 1.3.
        tension = (adjust > 0 ? tension / adjust : 1.3f);
    }

    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return input * input * ((tension + 1) * input + tension) + 1.0f;
    }

}

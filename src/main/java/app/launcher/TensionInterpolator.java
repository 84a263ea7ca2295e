/*
 * Overshoot curve: with tension 1.3, t = 0 gives 0, t = 0.5 gives 1.0375 and t = 1 gives 1.
 */
package app.launcher;

import android.view.animation.Interpolator;

public class TensionInterpolator implements Interpolator {
  private float tension = 1.3f;

  @Override
  public float getInterpolation(float t) {
    t -= 1.0f;
    return t * t * ((tension + 1) * t + tension) + 1.0f;
  }

  public void setTension(float tension) {
    this.tension = tension;
  }
}

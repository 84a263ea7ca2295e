/*
 * Moves the drag view on a parabolic flight each animation frame. It starts from the view's bounds
 * with the release velocity, ends level with fromRect's centre and above the top edge, and fades
 * out along the way. The constructor works out the per-millisecond velocity, the inset start
 * bounds and, through computeDuration, the flight time and both accelerations. onAnimationUpdate
 * then evaluates position = start + v·t + a·t²/2. The flight fills only the first part of the
 * animator's getTotalDuration, and the remaining 300 ms hold the end state.
 */
package app.launcher;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.dalrolin.xallauncher.DragLayer;

public class FlyBackAnimator implements ValueAnimator.AnimatorUpdateListener {
  protected final Rect fromRect;
  protected final float velocityX;
  protected final float velocityY;
  protected final DropTarget.DragObject target;
  protected final DragLayer dragLayer;
  protected final int duration;
  protected final float easeFactor;
  protected final Rect shrunkBounds; protected float accelerationX; protected float accelerationY; protected final TimeInterpolator interpolator = new DecelerateInterpolator(0.75F);
  
  public FlyBackAnimator(DropTarget.DragObject target, PointF initialVelocity, Rect fromRect, DragLayer dragLayer) {
    this.target = target;
    // Converts from per-second to per-millisecond, because t is measured in milliseconds.
    this.velocityX = (initialVelocity.x / 1000.0F);
    this.velocityY = (initialVelocity.y / 1000.0F);
    this.fromRect = fromRect;
    this.dragLayer = dragLayer;
    this.shrunkBounds = new Rect();
    dragLayer.getViewRect(target.view, this.shrunkBounds);
    // Each side is inset by half the size the scale adds. For scale 1.2 and width 100, xShrink is
    // 10, so left gains 10 and right loses 10.
    float xShrink = (target.view.getScaleX() - 1.0F) * target.view.getMeasuredWidth() / 2.0F;
    float yShrink = (target.view.getScaleX() - 1.0F) * target.view.getMeasuredHeight() / 2.0F;
    this.shrunkBounds.left = ((int)(this.shrunkBounds.left + xShrink));
    this.shrunkBounds.right = ((int)(this.shrunkBounds.right - xShrink));
    this.shrunkBounds.top = ((int)(this.shrunkBounds.top + yShrink));
    this.shrunkBounds.bottom = ((int)(this.shrunkBounds.bottom - yShrink));
    this.duration = computeDuration();
    // With a duration of 800 this gives 800/1100 ≈ 0.727, the share of the animator spent in
    // flight.
    this.easeFactor = ((float) this.duration / (this.duration + 300));
  }
  
  // Time until the view leaves the top edge; if it never gets there, the
  // vertical acceleration is reduced so that it just reaches it.
  protected int computeDuration() {
    float ty = -this.shrunkBounds.bottom;
    float vy = this.velocityY;
    // This solves ty = vy·t + a·t²/2 with a = 0.5 for the time t at which the bottom edge reaches
    // y = 0.
    float discriminant = vy * vy + ty * 2.0F * 0.5F;
    if (discriminant >= 0.0F) {
      this.accelerationY = 0.5F;
    }
    else {
      // With no real root, the acceleration is chosen to make the root double. For example, bottom
      // 400 and vy -1 give a = 1/800 and t = 800 ms, and -800 + 0.00125·640000/2 = -400 reaches
      // the target.
      this.accelerationY = (vy * vy / (-ty * 2.0F));
      discriminant = 0.0F;
    }
    double t = (-this.velocityY - Math.sqrt(discriminant)) / this.accelerationY;
    double tx = -this.shrunkBounds.exactCenterX() + this.fromRect.exactCenterX();
    
    // Derived from tx = vx·t + ax·t²/2, so the horizontal offset equals tx exactly at time t.
    this.accelerationX = ((float)((tx - this.velocityX * t) * 2.0D / (t * t)));
    return (int)Math.round(t);
  }
  
  public final int getTotalDuration() {
    return this.duration + 300;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float f = animation.getAnimatedFraction();
    // Remaps the fraction so the flight ends at easeFactor. For example, with easeFactor 0.727, f
    // = 0.5 gives t ≈ 0.69, and t stays at 1 afterwards.
    float t = f > this.easeFactor ? 1.0F : f / this.easeFactor;
    DragView dragView = (DragView)this.dragLayer.getAnimatedView();
    float et = this.duration * t;
    dragView.setTranslationX(this.shrunkBounds.left + this.velocityX * et + this.accelerationX * et * et / 2.0F);
    dragView.setTranslationY(this.shrunkBounds.top + this.velocityY * et + this.accelerationY * et * et / 2.0F);
    // At t = 1 the interpolator returns 1, so the view is fully transparent during the final hold.
    dragView.setAlpha(1.0F - this.interpolator.getInterpolation(t));
  }
}

/*
 * Draws three filled dots in a row, each scaled around its own centre by a value that its looping
 * animator writes into the shared scales array. start builds the animators and draw reads the
 * array, so each dot shrinks to 0.3 and back every 750 ms, with the dots offset by 120 ms steps.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BallScaleIndicator extends Indicator {
    /**
     * Holds one scale per dot, indexed like the loop in draw; each stays at full size until its
     * animator runs.
     */
    private float[] scales = new float[]{1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // For a 100 by 100 view the radius is (100 - 8) / 6 ≈ 15.33 and startX is 50 - (30.67 + 4)
        // ≈ 15.33, so the centres fall at 15.33, 50 and 84.67, with the middle dot centred and 4
        // px gaps between dots.
        float targetRadius = (Math.min(getViewWidth(), getViewHeight()) - 8.0f) / 6.0f;
        float diameter = 2.0f * targetRadius;
        float startX = ((float) (getViewWidth() / 2)) - (diameter + 4.0f);
        float cy = (float) (getViewHeight() / 2);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate((diameter * ((float) i)) + startX + (((float) i) * 4.0f), cy);
            // Scaling after the translate shrinks each dot around its own centre rather than
            // around the canvas origin.
            canvas.scale(this.scales[i], this.scales[i]);
            canvas.drawCircle(0.0f, 0.0f, targetRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public void start() {
        this.animators.clear();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay((long) delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BallScaleIndicator.this.scales[index] = (Float) animation.getAnimatedValue();
                    BallScaleIndicator.this.invalidateView();
                }
            });
            this.animators.add(scaleAnim);
        }
    }
}

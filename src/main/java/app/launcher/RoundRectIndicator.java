/*
 * Draws five vertical rounded bars that stretch and shrink in height one after another. start
 * makes a looping animator per bar that writes the scales array, staggered by 100 ms; draw scales
 * each bar only vertically around the view's middle line. stop cancels and clears the animators
 * the same way the base class does, using a for-each loop.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectIndicator extends Indicator {
    /**
     * A single rect shared by every instance, rewritten before each bar is drawn.
     */
    private static final RectF rect = new RectF();
    private static final long[] delays = new long[]{100, 200, 300, 400, 500};
    float[] scales = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Splits the width into eleven slots: five bars, with the rest left as gaps and margins.
        int width = getViewWidth() / 11;
        float cy = (float) (getViewHeight() / 2);
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Bar i is centred at (2i + 2) × width - width / 2; for a 110 px view width is 10,
            // giving centres at 15, 35, 55, 75 and 95.
            canvas.translate((((float) ((i * 2) + 2)) * ((float) width)) - (((float) width) / 2.0f), cy);
            canvas.scale(1.0f, this.scales[i]);
            // At full scale a bar runs from -H/2.5 to H/2.5, which is 80% of the view height; the
            // vertical scale then shortens it.
            rect.set(((float) (-width)) / 2.0f, ((float) getViewHeight()) / -2.5f, ((float) width) / 2.0f, ((float) getViewHeight()) / 2.5f);
            canvas.drawRoundRect(rect, 5.0f, 5.0f, paint);
            canvas.restore();
        }
    }

    @Override
    public void start() {
        this.animators.clear();
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RoundRectIndicator.this.scales[index] = (Float) animation.getAnimatedValue();
                    RoundRectIndicator.this.invalidateView();
                }
            });
            this.animators.add(scaleAnim);
        }
    }

    @Override
    public void stop() {
        for (Animator animator : this.animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
        this.animators.clear();
    }
}

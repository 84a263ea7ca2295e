/*
 * Draws five vertical rounded bars spaced evenly across the attached view and pulses the height of
 * each bar with its own looping animator. createAnimators builds one animator per bar. Each
 * animator's updates write into scales by index and request a redraw. onDraw reads the same array
 * on every frame to stretch each bar, so the two methods share scales slot for slot.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BarsLoadingAnimator extends LoadingAnimator {
    private final static RectF rect = new RectF();
    private final static long[] delays = new long[]{100, 200, 300, 400, 500};

    float[] scales = new float[]{1f, 1f, 1f, 1f, 1f};

    @Override
    public void onDraw(Canvas canvas, Paint paint) {

        // getViewWidth() is an int, so the division truncates: a 115 px view gives w = 10. Bar i
        // is centred at (2i+2)w - w/2, which puts the bars at 10–20, 30–40, 50–60, 70–80 and
        // 90–100, one empty slot apart.
        float w = getViewWidth() / 11;
        float h = getViewHeight() / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate((i * 2 + 2) * w - w / 2, h);
            // Scaling after the translate shrinks the bar about its vertical centre; unscaled, the
            // bar is 0.8 of the view's height.
            canvas.scale(1f, scales[i]);
            rect.set(-w / 2, -getViewHeight() / 2.5f, w / 2, getViewHeight() / 2.5f);
            canvas.drawRoundRect(rect, 5f, 5f, paint);
            canvas.restore();
        }
    }

    @Override
    public void createAnimators() {
        animators.clear();
        for (int i = 0; i < 5; i++) {
            // Each bar goes 1 → 0.4 → 1 in one second and repeats forever; the start delays of 100
            // to 500 ms offset the bars so they pulse as a wave.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);
            final int index = i;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    invalidateView();
                }
            });
            animators.add(animator);
        }
    }

    @Override
    public void cancelAnimators() {
        for (Animator animator : animators) {
            if (null != animator) {
                animator.cancel();
            }
        }
        animators.clear();
    }
}

/*
 * Draws five rounded vertical bars that shrink and recover in a staggered wave on the view bound
 * by attachView. createAnimators builds five ValueAnimators that run 1000 ms and repeat forever,
 * each delayed 100 ms more than the one before. Their listeners write per-bar factors into scales
 * and request a redraw, and draw reads them. Building happens here, while
 * BaseIndicator.startAnimators does the starting.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BarsIndicator extends BaseIndicator {

    private static final RectF bounds = new RectF();
    private static final long[] startDelays = {100, 200, 300, 400, 500};

    float[] scales = {1, 1, 1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is cut into 11 slots, and bars fill the odd ones. With a width of 110,
        // lineWidth is 10 and bar 0 is centred at 2*10 - 5 = 15, spanning 10 to 20. Integer
        // division drops remainders, so a width of 100 gives 9.
        float lineWidth = getViewWidth() / 11;
        float translateY = getViewHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate((2 + i * 2) * lineWidth - lineWidth / 2, translateY);
            canvas.scale(1, scales[i]);
            // Each bar is 0.8 of the view height tall, 0.4 above and 0.4 below its centre, and is
            // scaled vertically about that centre. One static rectangle is reused for every bar.
            bounds.set(-lineWidth / 2, -getViewHeight() / 2.5f, lineWidth / 2, getViewHeight() / 2.5f);
            canvas.drawRoundRect(bounds, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public void createAnimators() {
        // Clearing first keeps a repeated call from appending a second set of five.
        animators.clear();
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            // Delays of 100 to 500 ms make the left bar lead and each bar to its right follow 100
            // ms later.
            scaleAnim.setStartDelay(startDelays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateView();
                }
            });
            animators.add(scaleAnim);
        }
    }

    @Override
    public void cancelAnimators() {
        for (Animator animator: animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
        animators.clear();
    }
}

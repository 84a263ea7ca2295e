/*
 * Draws a 3 by 3 dot grid in which each dot both shrinks and dims. For every dot, createAnimators
 * starts a scale animator from 1 to 0.5 and back and an alpha animator from 255 through 210 and
 * 122 back to 255. The two share a duration and start delay, making eighteen animators in total.
 * Their listeners write scales and alphas at the dot's index and request redraws, and draw applies
 * both to each dot.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class GridPulseIndicator extends IndicatorView {
    int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255, 255};

    float[] scales = {1, 1, 1, 1, 1, 1, 1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The layout matches the alpha grid. A width of 100 gives a radius of 14 and centres at
        // 18, 50 and 82, and rows also use the width.
        float radius = (getWidth() - 16f) / 6;
        float rightDotX = getWidth() / 2 - (2 * radius + 4);
        float rightDotY = getWidth() / 2 - (2 * radius + 4);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                canvas.save();
                float translateX = rightDotX + radius * 2 * x + 4 * x;
                float translateY = rightDotY + radius * 2 * y + 4 * y;

                canvas.translate(translateX, translateY);
                // Scaling after the translate shrinks each dot about its own centre, not the
                // canvas origin.
                canvas.scale(scales[y * 3 + x], scales[y * 3 + x]);

                // The paint is shared, so it keeps the last dot's alpha once draw returns.
                paint.setAlpha(alphas[y * 3 + x]);

                canvas.drawCircle(0, 0, radius, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List<IndicatorAnimator> animators = new ArrayList<>();
        int[] durations = {720, 1020, 1280, 1420, 1450, 1180, 870, 1450, 1060};
        int[] startDelays = new int[]{-60, 250, -170, 480, 310, 30, 460, 780, 450};

        for (int index = 0; index < 9; index++) {
            final int dotIndex = index;
            PropertyAnimator scaleAnimator = PropertyAnimator.ofFloat(1, 0.5f, 1);
            scaleAnimator.setDuration(durations[index]);
            scaleAnimator.setRepeatCount(-1);
            scaleAnimator.setStartDelay(startDelays[index]);
            scaleAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
                @Override
                public void onAnimationUpdate(PropertyAnimator animator) {
                    scales[dotIndex] = (float) animator.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnimator.start();

            // Using the dot's duration and delay keeps dimming aligned with shrinking for that
            // dot.
            PropertyAnimator alphaAnimator = PropertyAnimator.ofInt(new int[]{255, 210, 122, 255});
            alphaAnimator.setDuration(durations[index]);
            alphaAnimator.setRepeatCount(-1);
            alphaAnimator.setStartDelay(startDelays[index]);
            alphaAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
                @Override
                public void onAnimationUpdate(PropertyAnimator animator) {
                    alphas[dotIndex] = (int) animator.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnimator.start();

            animators.add(scaleAnimator);
            animators.add(alphaAnimator);
        }

        return animators;
    }
}

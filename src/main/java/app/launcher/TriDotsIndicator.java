/*
 * Draws three dots in a row that pulse in size and opacity. The middle dot leads, and the outer
 * two follow together 350 ms behind. For each dot, createAnimators starts a scale animator from 1
 * to 0.75 and back and an alpha animator from 255 to 51 and back. Both run 700 ms with that dot's
 * start delay. Their listeners write scales and alphas and request redraws, and draw reads those
 * arrays.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TriDotsIndicator extends IndicatorView {

    private float[] scales = {1, 1, 1};
    int[] alphas = {255, 255, 255};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Three dots with two 4 px gaps span the whole width. With a width of 100 the radius is
        // 92/6 ≈ 15.33 and the centres sit at about 15.3, 50 and 84.7, touching both edges.
        float radius = (getWidth() - 8f) / 6;
        float rightDotX = getWidth() / 2 - (2 * radius + 4);
        // The row is centred on the height, unlike the grids, which are laid out from the width.
        float rightDotY = getHeight() / 2;
        for (int index = 0; index < 3; index++) {
            canvas.save();
            float translateX = rightDotX + radius * 2 * index + 4 * index;
            float translateY = rightDotY;

            canvas.translate(translateX, translateY);
            canvas.scale(scales[index], scales[index]);

            paint.setAlpha(alphas[index]);

            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List<IndicatorAnimator> animators = new ArrayList<>();

        // The 350 ms delay is half the 700 ms cycle, so the outer dots run half a cycle behind the
        // middle one.
        int[] startDelays = {350, 0, 350};
        for (int index = 0; index < 3; index++) {
            final int dotIndex = index;
            PropertyAnimator scaleAnimator = PropertyAnimator.ofFloat(1, 0.75f, 1);
            scaleAnimator.setDuration(700L);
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

            PropertyAnimator alphaAnimator = PropertyAnimator.ofInt(new int[]{255, 51, 255});
            alphaAnimator.setDuration(700L);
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

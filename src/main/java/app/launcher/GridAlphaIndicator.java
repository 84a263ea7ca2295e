/*
 * Draws a 3 by 3 grid of dots whose opacity flickers independently. createAnimators starts nine
 * int animators with repeat count -1, each taking alpha from 255 down to 168 and back with its own
 * duration and start delay. Their listeners write alphas and request redraws, and draw sets each
 * dot's paint alpha from that array. The differing durations keep the dots drifting out of step.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class GridAlphaIndicator extends IndicatorView {
    int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Three dots and four 4 px gaps fill the width. With a width of 100 the radius is 84/6 =
        // 14, and the dot centres sit at 18, 50 and 82, leaving 4 px at each edge.
        float radius = (getWidth() - 16f) / 6;
        float rightDotX = getWidth() / 2 - (2 * radius + 4);
        // Rows are placed using the width, not the height, so the grid assumes a square view.
        float rightDotY = getWidth() / 2 - (2 * radius + 4);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                canvas.save();
                float translateX = rightDotX + radius * 2 * x + 4 * x;
                float translateY = rightDotY + radius * 2 * y + 4 * y;

                canvas.translate(translateX, translateY);
                // The index y*3 + x is row-major, so dot x,y reads entry y*3 + x of alphas.
                paint.setAlpha(alphas[y * 3 + x]);
                canvas.drawCircle(0, 0, radius, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List<IndicatorAnimator> animators = new ArrayList<>();
        int[] durations = {960, 930, 1190, 1130, 1340, 940, 1200, 820, 1190};
        int[] startDelays = new int[]{360, 400, 680, 410, 710, -150, -120, 10, 320};

        for (int index = 0; index < 9; index++) {
            final int dotIndex = index;
            PropertyAnimator alphaAnimator = PropertyAnimator.ofInt(new int[]{255, 168, 255});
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

            animators.add(alphaAnimator);
        }
        return animators;
    }
}

/*
 * Draws an outer pair and a smaller inner pair of 90-degree arcs that turn in opposite directions
 * while pulsing together. createAnimators starts a scale animator and a rotation animator, both
 * 1000 ms with repeat count -1. Their listeners write scale and rotation and request redraws. Both
 * pairs read the same two fields: the outer pair turns by rotation and the inner pair by its
 * negative.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class DoubleArcIndicator extends IndicatorView {
    float scale = 1;
    float rotation;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        int width = getWidth();
        int height = getHeight();

        float space = 12;

        float centerX = width / 2;
        float centerY = height / 2;

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);

        // The outer arcs start at 135 and -45 degrees, sweeping 90 each. At rest they sit on the
        // left and the right.
        float startAngle = 135;
        for (int index = 0; index < 2; index++, startAngle -= 180) {
            canvas.drawArc(new RectF(-centerX + space, -centerY + space, centerX - space, centerY - space),
                    startAngle, 90, false, paint);
        }
        canvas.restore();

        // After the restore, the inner pair needs its own translate and scale. Rotating by
        // -rotation makes it spin against the outer pair.
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(-rotation);
        // The inner arcs start at 225 and 45 degrees, covering the top and the bottom. At rest
        // they are perpendicular to the outer pair.
        startAngle = 225;
        for (int index = 0; index < 2; index++, startAngle -= 180) {
            // Each half-extent is divided by 1.8 before the 12 px inset. A width of 100 gives an
            // inner half-size of about 27.8 - 12 = 15.8, against 38 for the outer pair.
            canvas.drawArc(new RectF(-centerX / 1.8f + space, -centerY / 1.8f + space, centerX / 1.8f - space, centerY / 1.8f - space),
                    startAngle, 90, false, paint);
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List<IndicatorAnimator> animators = new ArrayList<>();

        PropertyAnimator scaleAnimator = PropertyAnimator.ofFloat(1, 0.6f, 1);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animator) {
                scale = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        scaleAnimator.start();

        PropertyAnimator rotationAnimator = PropertyAnimator.ofFloat(0, 180, 360);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animator) {
                rotation = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        rotationAnimator.start();

        animators.add(scaleAnimator);
        animators.add(rotationAnimator);
        return animators;
    }
}

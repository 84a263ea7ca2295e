/*
 * Draws a 270-degree stroked arc that spins and pulses around the view's centre. createAnimators
 * starts two 750 ms animators with repeat count -1, one for scale and one for rotation. Their
 * update listeners write the shared scale and rotation fields and request a redraw, and draw reads
 * those fields on each frame. Both animators are already started when the list is returned.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ArcSpinIndicator extends IndicatorView {
    float scale = 1;
    float rotation;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        int width = getWidth();
        int height = getHeight();
        float space = 12;

        // Integer division happens before widening to float, so an odd width of 101 gives a centre
        // of 50, not 50.5.
        float centerX = width / 2;
        float centerY = height / 2;
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);

        // The oval is inset 12 px from each edge around the translated origin. The arc starts at
        // -45 degrees and sweeps 270 clockwise to 225, leaving a 90-degree gap centred on the top
        // before any rotation.
        canvas.drawArc(new RectF(-centerX + space, -centerY + space, centerX - space, centerY - space), -45, 270, false, paint);
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List<IndicatorAnimator> animators = new ArrayList<>();

        // Scale runs 1 to 0.6 to 0.5 and back to 1 within the same 750 ms as the rotation, so
        // shrinking and turning stay in step.
        PropertyAnimator scaleAnimator = PropertyAnimator.ofFloat(1, 0.6f, 0.5f, 1);
        scaleAnimator.setDuration(750);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animator) {
                scale = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        scaleAnimator.start();

        // Rotation goes 0 to 180 to 360, one full turn per cycle, so restarting at 0 lands on the
        // same angle as 360.
        PropertyAnimator rotationAnimator = PropertyAnimator.ofFloat(0, 180, 360);
        rotationAnimator.setDuration(750);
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

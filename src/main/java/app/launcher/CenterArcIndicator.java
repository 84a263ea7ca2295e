/*
 * Draws a filled circle at the view's centre with two opposing 90-degree arcs around it. The
 * circle pulses on its own, while the arcs pulse and spin together. createAnimators starts three
 * 1000 ms animators with repeat count -1, for centre scale, arc scale and rotation. Their
 * listeners store values in the fields and request redraws, which draw reads. centerScale and
 * arcScale start at 0, so nothing is visible until the first update arrives.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CenterArcIndicator extends IndicatorView {

    float centerScale;
    float arcScale;
    float rotation;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2;
        float centerY = height / 2;

        // save and restore confine the circle's scale. After the restore the canvas is back at the
        // view origin, so the arcs need their own translate, scale and rotation.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(centerScale, centerScale);

        paint.setStyle(Paint.Style.FILL);
        // The circle radius is half-width divided by 2.5. A width of 100 gives a radius of 20
        // before scaling.
        canvas.drawCircle(0, 0, centerX / 2.5f, paint);
        canvas.restore();

        canvas.translate(centerX, centerY);
        canvas.scale(arcScale, arcScale);
        canvas.rotate(rotation);

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        float space = 12;
        float startAngle = 225;
        // The two arcs start at 225 and 45 degrees and each sweeps 90. One is centred on the top
        // and the other on the bottom, and both turn with rotation.
        for (int index = 0; index < 2; index++, startAngle -= 180) {
            canvas.drawArc(new RectF(-centerX + space, -centerY + space, centerX - space, centerY - space),
                    startAngle, 90, false, paint);
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        // The circle shrinks to 0.3 while the arcs shrink only to 0.6 over the same 1000 ms, so
        // the circle pulses more deeply.
        PropertyAnimator centerScaleAnimator = PropertyAnimator.ofFloat(1, 0.3f, 1);
        centerScaleAnimator.setDuration(1000);
        centerScaleAnimator.setRepeatCount(-1);
        centerScaleAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animator) {
                centerScale = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        centerScaleAnimator.start();

        PropertyAnimator arcScaleAnimator = PropertyAnimator.ofFloat(1, 0.6f, 1);
        arcScaleAnimator.setDuration(1000);
        arcScaleAnimator.setRepeatCount(-1);
        arcScaleAnimator.addUpdateListener(new PropertyAnimator.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animator) {
                arcScale = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        arcScaleAnimator.start();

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

        List<IndicatorAnimator> animators = new ArrayList<>();
        animators.add(centerScaleAnimator);
        animators.add(arcScaleAnimator);
        animators.add(rotationAnimator);
        return animators;
    }
}

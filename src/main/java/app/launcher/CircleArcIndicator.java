/*
 * Draws two pairs of 90 degree stroke arcs: an outer pair rotating one way and a smaller inner
 * pair rotating the other, both pulsing in size. start adds two looping one-second animators that
 * write the shared rotation and scale fields and request a redraw; draw reads those fields each
 * frame.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleArcIndicator extends Indicator {
    /**
     * Reused for every arc; draw overwrites it before each drawArc call.
     */
    RectF arcBounds = new RectF();
    /**
     * Start angles for the inner pair, 180 degrees apart like startAngles, so each pair covers
     * opposite quarters of its circle.
     */
    float[] endAngles = new float[]{225.0f, 45.0f};
    float rotation;
    float scale = 1.0f;
    float[] startAngles = new float[]{135.0f, -45.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        float w = (float) (getViewWidth() / 2);
        float h = (float) (getViewHeight() / 2);
        int i;
        canvas.save();
        // Translating to the centre first makes the scale and rotate act around the middle of the
        // view rather than its top-left corner.
        canvas.translate(w, h);
        canvas.scale(this.scale, this.scale);
        canvas.rotate(this.rotation);
        for (i = 0; i < 2; i++) {
            // Outer bounds are inset 12 px from each edge of the view; the values do not depend on
            // i.
            this.arcBounds.set((-w) + 12.0f, (-h) + 12.0f, w - 12.0f, h - 12.0f);
            canvas.drawArc(this.arcBounds, this.startAngles[i], 90.0f, false, paint);
        }
        canvas.restore();
        canvas.translate(w, h);
        canvas.scale(this.scale, this.scale);
        // The inner pair gets its own translate and scale and the opposite rotation.
        canvas.rotate(-this.rotation);
        i = 0;
        while (i < 2) {
            // Inner bounds divide the half sizes by 1.8 before the 12 px inset; for a 100 px view
            // the box runs from about -15.8 to 15.8, against -38 to 38 for the outer arcs.
            arcBounds.set(
                    -w / 1.8f + 12.0f,
                    -h / 1.8f + 12.0f,
                    w / 1.8f - 12.0f,
                    h / 1.8f - 12.0f
            );
            canvas.drawArc(this.arcBounds, this.endAngles[i], 90.0f, false, paint);
            i++;
        }
    }

    @Override
    public void start() {
        this.animators.clear();
        // Scale dips to 0.6 and back each second, shrinking both pairs together.
        ValueAnimator scale = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        scale.setDuration(1000);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleArcIndicator.this.scale = (Float) animation.getAnimatedValue();
                CircleArcIndicator.this.invalidateView();
            }
        });
        this.animators.add(scale);
        // One full turn per second; the inner pair draws with the negated value.
        ValueAnimator rotation = ValueAnimator.ofFloat(0.0f, 180.0f, 360.0f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleArcIndicator.this.rotation = (Float) animation.getAnimatedValue();
                CircleArcIndicator.this.invalidateView();
            }
        });
        this.animators.add(rotation);
    }
}

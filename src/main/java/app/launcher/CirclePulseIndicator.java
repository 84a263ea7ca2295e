/*
 * Draws eight dots on a ring, each pulsing in size and opacity on its own delay so the pulse
 * travels around the ring. start creates two looping animators per dot that write the shared
 * scales and alphas arrays; draw places each dot with calculatePoint and applies its scale and
 * alpha.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class CirclePulseIndicator extends Indicator {
    /**
     * Per-dot alpha in the 0 to 255 range, passed to Paint.setAlpha in draw.
     */
    int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};
    float[] scales = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    private PointF point = new PointF();

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Dot radius is a tenth of the width; for a 100 px wide view that is 10, and the ring
        // radius passed below is 50 - 10 = 40, so full-size dots span exactly 0 to 100
        // horizontally.
        float radius = (float) (getViewWidth() / 10);
        int i = 0;
        while (i < 8) {
            canvas.save();
            // The angle grows by a fixed radian step per dot, so the eight dots are laid out
            // around the centre in index order.
            PointF position = calculatePoint(getViewWidth(), getViewHeight(), ((float) (getViewWidth() / 2)) - radius, ((double) i) * 0.7853981633974483d, this.point);
            canvas.translate(position.x, position.y);
            canvas.scale(this.scales[i], this.scales[i]);
            // Alpha is set on the caller's paint, so it stays changed for whatever draws with this
            // paint next.
            paint.setAlpha(this.alphas[i]);
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
            i++;
        }
    }

    /**
     * Returns the point at the given angle on a circle of the given radius around the view centre,
     * writing into and returning the passed PointF instead of allocating a new one.
     */
    PointF calculatePoint(int width, int height, float radius, double angle, PointF point) {
        point.set((float) (((double) (width / 2)) + (((double) radius) * Math.cos(angle))), (float) (((double) (height / 2)) + (((double) radius) * Math.sin(angle))));
        return point;
    }

    @Override
    public void start() {
        this.animators.clear();
        // Each dot uses the delay at its own index for both its scale and alpha animators, keeping
        // the two in step.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay((long) delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CirclePulseIndicator.this.scales[index] = (Float) animation.getAnimatedValue();
                    CirclePulseIndicator.this.invalidateView();
                }
            });
            this.animators.add(scaleAnim);
            // Alpha goes 255, 77, 255 over the same second as the scale, so a dot fades as it
            // shrinks.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay((long) delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CirclePulseIndicator.this.alphas[index] = (Integer) animation.getAnimatedValue();
                    CirclePulseIndicator.this.invalidateView();
                }
            });
            this.animators.add(alphaAnim);
        }
    }
}

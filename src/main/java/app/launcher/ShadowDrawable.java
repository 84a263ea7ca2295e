/*
 * Draws a translucent black layer over its bounds with a rounded-rectangle hole cut out around a
 * start point. The path is the bounds rectangle plus the rounded rectangle, filled with the
 * even-odd rule so their overlap stays empty. Each setter stores its value and rebuilds the path
 * from the current bounds at once. create returns the square subclass, which turns the hole into a
 * circle.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

public abstract class ShadowDrawable extends ShapeDrawable {

    private Path path = new Path();
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private float radius = 40;
    private RectF rect = new RectF();

    public static ShadowDrawable create() {
        return new SquareShadowDrawable();
    }

    public ShadowDrawable() {
        getPaint().setColor(0x99000000);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        path.reset();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.right, bounds.top);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.left, bounds.bottom);
        path.close();
        updatePath(path);
        // Even-odd makes the rounded rectangle a hole inside the bounds rectangle rather than
        // filling it twice.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, getPaint());
    }

    public ShadowDrawable setStart(float x, float y) {
        startPoint.set(x, y);
        onBoundsChange(getBounds());
        return this;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        onBoundsChange(getBounds());
    }

    public ShadowDrawable setEnd(float x, float y) {
        endPoint.set(x, y);
        onBoundsChange(getBounds());
        return this;
    }

    private void updatePath(Path path) {
        final float sx = startPoint.x;
        final float sy = startPoint.y;
        final float radius = this.radius;
        final float width = endPoint.x;
        final float height = endPoint.y;
        // The end point is a width and height, not a corner: start (100, 200) with end (80, 40)
        // gives the rect 60,180 to 140,220.
        rect.set(sx - width / 2, sy - height / 2, sx + width / 2, sy + height / 2);
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
    }

    static class SquareShadowDrawable extends ShadowDrawable {
        private SquareShadowDrawable() {
        }

        @Override
        public ShadowDrawable setEnd(float x, float y) {
            // setEnd(30, 50) gives a 50 by 50 square with radius 25, a circle.
            float side = Math.max(x, y);
            super.setEnd(side, side);
            setRadius(side / 2);
            return this;
        }
    }
}

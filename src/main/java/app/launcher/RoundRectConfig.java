/*
 * Installs a global drawer on RoundRectShape that paints rounded rectangles with the same corner
 * radius on both axes.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectConfig extends ShapeConfigBase {

    @Override
    public void configure() {
        // A static assignment, so it replaces any drawer set earlier for every RoundRectShape
        // user.
        RoundRectShape.drawer = new RoundRectShape.Drawer() {
            @Override
            public void draw(Canvas canvas, RectF rect, float radius, Paint paint) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        };
    }

}

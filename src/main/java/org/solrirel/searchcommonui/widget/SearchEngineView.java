/*
 * A FrameLayout that paints a filled circle of one colour behind its children, centred and sized
 * to the view's shorter side. setCircleColor stores the colour in the shared Paint and
 * invalidates, so the next onDraw repaints with it.
 */
package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SearchEngineView extends FrameLayout {
    private int color = -1;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
     */
    private Paint paint = new Paint(1);

    public SearchEngineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // FrameLayout skips onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);
        setClickable(false);
        setCircleColor(this.color, this.color);
    }

    public void setCircleColor(int i, int i2) {
        this.color = i;
        this.paint.setColor(this.color);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        isSelected();
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children are drawn after onDraw, so the circle sits behind them. For an 80 by 60 view
        // the centre is (40, 30) and the radius is 30.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2), this.paint);
    }
}

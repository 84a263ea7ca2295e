package app.launcher;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws something extra over a view's content (a guide's highlight, a cleaning animation).
 */
public interface CanvasDrawer {
    void draw(View view, Canvas canvas);
}

/*
 * Renders icon views through a preparation step taking the view context and a draw step taking
 * canvas and scale.
 */
package app.launcher;

import android.graphics.Canvas;

public interface IconRenderer<TViewModel extends IconViewModel, TViewContext extends IconViewContext<TViewModel>, TIconView extends IconView2<TViewModel, TViewContext>> {

    void prepareRender(TViewContext viewContext);
    void drawIcon(TIconView view, Canvas canvas, TViewContext model, float scale);
}

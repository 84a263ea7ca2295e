package app.launcher;

import android.graphics.Canvas;

/**
 * Интерфейс отрисовщика иконки и ее предпросмотра
 * */
public interface ItemIconRenderer<TViewModel extends LayoutHolder, TViewContext extends ItemIconViewContext<TViewModel>, TIconView extends ItemIconView<TViewModel, TViewContext>> {

    /** Подготовка иконки*/
    void prepareIcon(TIconView view, TViewContext context);

    /** Отрисовывает подложку иконки*/
    void drawIconBackdrop(TIconView view, Canvas canvas, TViewContext context, float scaleFactor);

    /** Отрисовывает иконку*/
    void drawIcon(TIconView view, Canvas canvas, TViewContext context, float scaleFactor);

}

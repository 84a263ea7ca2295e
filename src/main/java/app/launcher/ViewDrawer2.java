package app.launcher;

import android.graphics.Canvas;
import android.view.View;

/**
 * Интерфейс отрисовщика объектов view для отрисовки иконок
 * */
public interface ViewDrawer2 {

    /** Отрисовка view */
    void drawView(View view, Canvas canvas);
}

package app.launcher;

import android.text.Layout;

/**
 * Интерфейс холдера для layout
 * */
public interface LayoutHolder {

    /** @return - layout который используется в модели*/
    Layout getLayout();

    /** Устанавливает макет в модель*/
    void setLayout(Layout layout);
}

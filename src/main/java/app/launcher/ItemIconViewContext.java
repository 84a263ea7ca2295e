package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Интерфейс контекста для иконки и ее предпросмотра
 */
public interface ItemIconViewContext<TViewModel> {

    /**
     * Инициализация контекста
     */
    void initialize(Context context, TViewModel model);

    /**
     * @return - ширина, по которой обрезается текст
     * */
    int getEllipsizedWidth(TViewModel model);

    /**
     * @return - размер текста по умолчанию
     * */
    int getTextSize(TViewModel model);

    /**
     * @return - выравнивание слева по умолчанию
     * */
    int getPaddingLeft(TViewModel model);

    /**
     * @return - выравнивание сверху по умолчанию
     * */
    int getPaddingTop(TViewModel model);

    /**
     * @return - выравнивание справа по умолчанию
     * */
    int getPaddingRight(TViewModel model);

    /**
     * @return - выравнивание снизу по умолчанию
     * */
    int getPaddingBottom(TViewModel model);

    /**
     * @return - отступ текста по Х
     * */
    int getTextOffsetX(TViewModel model);

    /**
     * @return - отступ текста по Y
     * */
    int getTextOffsetY(TViewModel model);

    /**
     * @return - объект с стилями для текста
     * */
    TextPaint getTextPaint(TViewModel model);

    /**
     * @return - ширина макета
     * */
    int getLayoutWidth(TViewModel model);

    /**
     * @return - максимальное количество строк текста
     * */
    int getMaxLines(TViewModel model);

    /**
     * @return - фон иконки
     * */
    Drawable getBackgroundDrawable(TViewModel model);

    /**
     * @return - картинка иконки
     * */
    Drawable getIconDrawable(TViewModel model);

    /**
     * @return - масштаб иконки
     * */
    float getIconScale(TViewModel model);

    /**
     * @return - отступ между строк текста иконки
     * */
    float getTextLineSpacing(TViewModel model);
}

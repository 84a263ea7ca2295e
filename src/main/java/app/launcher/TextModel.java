/*
 * Mutable holder that pairs a text layout with an icon drawable; both fields are public and start
 * as null.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.text.Layout;

/**
 * Модель с макетом текста и иконкой
 * */
public class TextModel implements LayoutHolder {

    public Layout layout;
    public Drawable icon;

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Drawable getIcon() {
        return icon;
    }
}

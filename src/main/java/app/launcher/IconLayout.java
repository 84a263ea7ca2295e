package app.launcher;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * The geometry and text style of one kind of icon view: the view's size, where the icon and the
 * label sit in it, the label's paint and line limit. refresh derives the icon rect (left, top,
 * centre) from the icon fields.
 */
public class IconLayout {
    /** The view's size. */
    public int width;
    public int height;
    public int iconLeft;
    public int iconTop;
    public int iconWidth;
    public int iconHeight;
    /** The icon's bottom edge, kept by the desktop-beautify preview when it resizes the icon. */
    public int iconBottom;
    public int textLeft;
    public int textTop;
    public int textWidth;
    public TextPaint textPaint;
    public int maxLines = 2;
    public int lineSpacing;
    public int padding;
    public int margin;
    /** The label's start offset (ViewContext centres it on the icon). */
    public int gravity;
    /** The press pivot. */
    public int offset;
    public int scale;
    public int iconDrawable;
    public Drawable background;
    public float shadowRadius;
    public float shadowOffset;
    /** The icon rect, kept by refresh. */
    public int left;
    public int top;
    public int centerX;
    public int centerY;

    /** Recomputes the icon rect and the press pivot from the icon fields. */
    public void refresh() {
        left = iconLeft;
        top = iconTop;
        centerX = iconLeft + iconWidth / 2;
        centerY = iconTop + iconHeight / 2;
        gravity = textLeft;
        offset = centerX;
        scale = centerY;
    }

    /** Called before a model is drawn with this layout. */
    public void prepare() {
        if (centerX == 0 && centerY == 0) {
            refresh();
        }
    }
}

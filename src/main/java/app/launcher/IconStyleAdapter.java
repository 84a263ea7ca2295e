/*
 * Base icon view context that answers almost every per-model query from one shared IconLayout and
 * ignores the model. Only getIcon reads the model, and bindContext prepares the layout and
 * attaches this adapter to the model. Subclasses supply getType, which is also the key under which
 * label layouts are stored on models. Because one layout and one icon paint serve every model,
 * changing either affects all icons bound to this context.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.text.TextPaint;

public abstract class IconStyleAdapter<TViewModel extends IconViewModel> implements IconViewContext<TViewModel> {
    public TextPaint paint;
    public TextPaint textPaint;
    /**
     * One paint, with bitmap filtering on, shared by every model of this context.
     */
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public int textMargin;
    public int state;
    public IconLayout styleParams;
    /** The same layout, under the name the drawer's grid reads. */
    public IconLayout iconSize;


    public IconStyleAdapter(IconLayout styleParams) {
        this.styleParams = styleParams;
        // Both fields point to the same object, so a change made through either one, such as
        // setMaxLines, is seen through the other.
        this.iconSize = styleParams;
    }

    public void setMaxLines(int maxLines) {
        // Writes into the shared layout, so every model using this context gets the new line
        // limit.
        styleParams.maxLines = maxLines;
    }

    @Override
    public int getScale(TViewModel model) {
        return styleParams.scale;
    }

    @Override
    public int getOffset(TViewModel model) {
        return styleParams.offset;
    }

    @Override
    public int getIconDrawable(TViewModel model) {
        return styleParams.iconDrawable;
    }

    public Drawable getBackground(TViewModel model) {
        return styleParams.background;
    }

    @Override
    public int getPadding(TViewModel model) {
        return styleParams.padding;
    }

    public int getMargin(TViewModel model) {
        return styleParams.margin;
    }

    @Override
    public int getGravity(TViewModel model) {
        return styleParams.gravity;
    }

    @Override
    public int getLineSpacing(TViewModel model) {
        return styleParams.lineSpacing;
    }

    @Override
    public TextPaint getTextPaint(TViewModel model) {
        return styleParams.textPaint;
    }

    @Override
    public int getTextWidth(TViewModel model) {
        return styleParams.textWidth;
    }

    @Override
    public Drawable getIcon(TViewModel model) {
        // The only getter that reads the model: the icon is the model's own drawable.
        return model.getDrawable();
    }

    public abstract int getType();

    public int getIconLeft(TViewModel model) {
        return styleParams.iconLeft;
    }

    public int getIconTop(TViewModel model) {
        return styleParams.iconTop;
    }

    public int getIconWidth(TViewModel model) {
        return styleParams.iconWidth;
    }

    public int getIconHeight(TViewModel model) {
        return styleParams.iconHeight;
    }

    public int getViewWidth(TViewModel model) {
        return styleParams.width;
    }

    /** The paint the icons of this context are drawn with (its alpha fades them). */
    public Paint getIconPaint(TViewModel model) {
        return iconPaint;
    }

    /** Labels are kept on the model under the context's type. */
    @Override
    public int getLayoutKey() {
        return getType();
    }

    @Override
    public int getMaxLines() {
        return styleParams.maxLines;
    }

    @Override
    public int getWidth(TViewModel model) {
        return styleParams.width;
    }

    @Override
    public int getHeight(TViewModel model) {
        return styleParams.height;
    }

    @Override
    public int getTextStyle(TViewModel model) {
        // Computed as textLeft plus textWidth; for example, left 8 and width 64 give 72.
        return styleParams.textLeft + styleParams.textWidth;
    }

    @Override
    public int getAlpha(TViewModel model) {
        return styleParams.textTop;
    }

    @Override
    public int getMaxLines(TViewModel model) {
        return styleParams.maxLines;
    }

    @Override
    public void bindContext(Context context, TViewModel model) {
        // The shared layout is prepared before the model is given this adapter, and both steps run
        // on every bind, even when the layout was prepared before.
        styleParams.prepare();
        model.attachRenderer(this);
    }

    @Override
    public float getShadowRadius(TViewModel model) {
        return styleParams.shadowRadius;
    }

    @Override
    public float getShadowOffset(TViewModel model) {
        return styleParams.shadowOffset;
    }

    @Override
    public Drawable getOverlay(TViewModel model) {
        return null;
    }
}

package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Every getter ignores the model and returns the shared styleParams value.
 */
public abstract class IconStyleAdapter<TViewModel extends IconViewModel> implements IconViewContext<TViewModel> {
    public TextPaint paint;
    public int state;
    public IconLayout styleParams;


    public IconStyleAdapter(IconLayout styleParams) {
        this.styleParams = styleParams;
    }

    /**
     * Changes styleParams shared by every model bound to this adapter.
     */
    public void setMaxLines(int maxLines) {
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

    public int getBackground(TViewModel model) {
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
        Drawable drawable = model.getDrawable();
        return drawable;
    }

    @Override
    public int getMaxLines(TViewModel model) {
        return styleParams.maxLines;
    }

    @Override
    public void bindContext(Context context, TViewModel model) {
        // prepare() runs before the model attaches, so the renderer sees prepared parameters.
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

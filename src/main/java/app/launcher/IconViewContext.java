/*
 * Per-model layout, text and style queries for drawing an icon, plus a bind step; IconStyleAdapter
 * implements it from one shared layout.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public interface IconViewContext<TViewModel> {
    float getShadowOffset(TViewModel model);
    float getShadowRadius(TViewModel model);

    Drawable getOverlay(TViewModel model);
    Drawable getIcon(TViewModel model);
    /**
     * TextLayoutUtils.setText uses this per-model limit, not the no-argument getMaxLines.
     */
    int getMaxLines(TViewModel model);
    TextPaint getTextPaint(TViewModel model);
    int getLineSpacing(TViewModel model);
    int getPadding(TViewModel model);
    /**
     * Key under which TextLayoutUtils.setText stores the label layout on the model.
     */
    int getLayoutKey();

    int getType();

    int getMaxLines();

    int getWidth(TViewModel model);

    int getHeight(TViewModel model);

    int getMargin(TViewModel model);

    /** The right edge of the label. */
    int getTextStyle(TViewModel model);

    /** The top of the label. */
    int getAlpha(TViewModel model);

    Drawable getBackground(TViewModel model);
    int getIconDrawable(TViewModel model);
    int getOffset(TViewModel model);

    int getScale(TViewModel model);

    int getTextWidth(TViewModel model);
    int getGravity(TViewModel model);

    void bindContext(Context context, TViewModel model);
}

/*
 * Base renderer that draws up to two strings at one of the view context's anchor points: an icon
 * glyph at textX and textY and a label at labelX and labelY. bindViewContext runs at construction
 * and on each dispatchViewContext; it resets positions from the anchor and the context paint, then
 * calls the subclass's layoutText to choose paints, strings and offsets. dispatchDraw forwards
 * down the chain first, so later renderers draw beneath this one.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.icon.IconView;

public abstract class TextIconRenderer
        extends ChainedRenderer<BadgeNode, ViewContext, AbsChessView> {

    /**
     * Index into ViewContext.anchorPoints, taken from the entry's group; it must be 0 to 4 or the
     * anchor lookup throws.
     */
    protected final int index;

    protected BadgeEntry model;

    protected TextPaint textPaint;
    protected String labelText;

    protected float textX, textY;
    protected int labelX, labelY;
    protected TextPaint iconPaint;
    protected String iconText;

    protected int lineHeight;

    protected Point anchor;

    protected 	Paint outlinePaint;
    protected RectF labelRect;
    protected RectF iconRect;

    protected TextIconRenderer(ViewContext context, BadgeEntry model) {
        // The entry type becomes the chain's layer id.
        super(model.getType());
        index = model.getGroup();
        this.model = model;
        // onInit and layoutText run from this constructor, before any subclass field is assigned.
        onInit();
        bindViewContext(context);
    }

    public void onInit() {

    }

    @Override
    public void dispatchViewContext(ViewContext context) {
        super.dispatchViewContext(context);
        bindViewContext(context);
    }



    private void bindViewContext(ViewContext c) {
        textPaint = c.textPaint;
        // With text size 20: lineHeight 32, textY = anchor.y + 14.4, and labelY = anchor.y + 14.4
        // − 6, truncated to anchor.y + 8.
        lineHeight = (int) (textPaint.getTextSize() * 1.6f);
        anchor = c.anchorPoints[index];
        labelX = anchor.x;
        labelY = (int) (anchor.y + lineHeight * 0.45f - (lineHeight - textPaint.getTextSize()) / 2);
        textX = anchor.x;
        textY = anchor.y + lineHeight * 0.45f;
        // Subclasses may overwrite paints, strings and labelY here, so the values above are only
        // defaults.
        layoutText(c);
        if (IconView.debugBounds) {
            // iconPaint must be set whenever iconText is non-empty, or measuring throws.
            if (!TextUtils.isEmpty(iconText)) {
                float textWidth = iconPaint.measureText(iconText);
                Paint.FontMetricsInt metrics = iconPaint.getFontMetricsInt();
                iconRect = new RectF(textX-textWidth/2, textY+metrics.ascent, textX+textWidth/2, textY+metrics.descent);
            }
            measureLabelRect();
            outlinePaint = new Paint();
            outlinePaint.setColor(0xff00ffff);
            outlinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    protected void measureLabelRect() {
        // The box spans half the measured width on each side of labelX and runs from ascent to
        // descent around the baseline labelY.
        if (!TextUtils.isEmpty(labelText)) {
            float textWidth = textPaint.measureText(labelText);
            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            labelRect = new RectF(labelX-textWidth/2, labelY+metrics.ascent, labelX+textWidth/2, labelY+metrics.descent);
        }

    }

    protected abstract void layoutText(ViewContext context);

    @Override
    public void dispatchDraw(AbsChessView view, Canvas canvas, ViewContext viewContext, float tick) {
        super.dispatchDraw(view, canvas, viewContext, tick);
        BadgeNode viewModel = (BadgeNode) view.getViewModel();
        // The return comes after the rest of the chain has drawn, so shouldDraw hides only this
        // renderer.
        if (!shouldDraw(viewModel)) {
            return;
        }
        if (iconText != null) {
            canvas.drawText(iconText, textX, textY, iconPaint);
        }

        if (labelText != null) {
            canvas.drawText(labelText, labelX, labelY, textPaint);
        }
        if (IconView.debugBounds) {
            outlinePaint.setColor(0xff00ffff);
            if (iconRect != null) {
                canvas.drawRect(iconRect, outlinePaint);
            }
            outlinePaint.setColor(0xff00ffff);
            if (labelRect != null) {
                canvas.drawRect(labelRect, outlinePaint);
            }
            // Debug crosshair of two 100 px lines through labelX at the anchor's y.
            Point anchor = viewContext.anchorPoints[index];
            outlinePaint.setColor(0xffffff00);
            canvas.drawLine(labelX - 50, anchor.y, labelX + 50, anchor.y, outlinePaint);
            canvas.drawLine(labelX, anchor.y - 50, labelX, anchor.y + 50, outlinePaint);
        }

    }

    protected boolean shouldDraw(BadgeNode viewModel) {
        return true;
    }

}

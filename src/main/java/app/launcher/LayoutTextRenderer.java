/*
 * Draws one icon-font glyph placed after a node's text: its x comes from the first-line width of
 * the Layout cached for the view context type. Paints are cached per ViewContext, and hotseat
 * items are skipped.
 */
package app.launcher;

import android.text.Layout;
import android.text.TextPaint;

import com.dalrolin.project_xal.launcher.icon.IconView;

import java.util.HashMap;

public class LayoutTextRenderer extends TextIconRenderer {

    private BadgeNode viewModel;
    /**
     * Static, so a context keeps one paint sized by its insetStart; since the paint is shared,
     * alpha is reapplied on every layout.
     */
    private static HashMap<ViewContext, TextPaint> paintCache = new HashMap<>();

    public LayoutTextRenderer(ViewContext c, BadgeNode viewModel, BadgeEntry model) {
        super(c, model);
        this.viewModel = viewModel;
        // Needed because the superclass constructor calls layoutText before viewModel is assigned,
        // so the first bindViewContext does nothing.
        bindViewContext(c);
    }


    @Override
    protected void layoutText(ViewContext c) {
        TextPaint paint = paintCache.get(c);
        if (paint == null) {
            int trimSize = c.insetStart;
            paint = IconFont.getDefault().getPaint(trimSize);
            paint.setColor(LauncherApp.getResources().getColor(2131100348));
            paintCache.put(c, paint);
        }
        paint.setAlpha(c.alpha);
        textPaint = paint;
        labelY = (int) (anchor.y + textPaint.getTextSize() * 0.45f);
        bindViewContext(c);
        labelText = "\ue900";
    }

    private void bindViewContext(ViewContext c) {
        if (viewModel != null) {
            Layout layout = viewModel.getLayout(c.getType());
            if (layout != null) {
                float lineWidth = layout.getLineWidth(0);
                int trimSize = c.insetStart;
                // e.g. scale 200, insets 20 and 10, line width 100, minPad 5: max(5, 35) = 35,
                // plus 20/2 gives labelX 45.
                int size = trimSize/2 + (int) Math.max(c.minPad, (c.getScale(viewModel) - (trimSize + c.insetEnd + lineWidth)) / 2);
                labelX = size;
                if (IconView.debugBounds) {
                    measureLabelRect();
                }
            }

        }
    }

    @Override
    protected boolean shouldDraw(BadgeNode viewModel) {
        return BadgeNode.CONTAINER_HOTSEAT != viewModel.container;
    }
}

/*
 * Same layout as the plain glyph renderer, but with its own static paints, colors and label glyph;
 * the paints are built once from the first instance's line height.
 */
package app.launcher;

import android.content.res.Resources;
import android.text.TextPaint;

public class ShadowGlyphRenderer extends TextIconRenderer {

    private  static TextPaint shadowPaint;
    private  static TextPaint labelPaint;

    public ShadowGlyphRenderer(ViewContext c, BadgeEntry model) {
        super(c, model);
    }

    @Override
    protected void layoutText(ViewContext c) {
        if (shadowPaint == null) {
            shadowPaint = IconFont.getDefault().getPaint(lineHeight);
            Resources resources = LauncherApp.getResources();
            shadowPaint.setColor(resources.getColor(2131100346));
            int shadowRadius2 = resources.getDimensionPixelSize(2131165404);
            shadowPaint.setShadowLayer(shadowRadius2, 0, shadowRadius2, resources.getColor(2131100345));
            labelPaint = IconFont.getDefault().getPaint(resources.getDimensionPixelSize(2131165405));
            labelPaint.setColor(resources.getColor(2131100347));
            labelPaint.clearShadowLayer();
        }
        iconPaint = shadowPaint;
        // Uses the context's text size before textPaint becomes labelPaint on the next line; e.g.
        // size 30 gives anchor.y + 24.
        labelY = (int) (anchor.y + textPaint.getTextSize() * 0.8f);
        textPaint = labelPaint;
        labelText = "\ue941";
        iconText = "\ue900";
    }
}

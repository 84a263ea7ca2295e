/*
 * Draws one glyph in a shadowed paint sized by line height and a second glyph in a smaller label
 * paint. Both paints are static, built on the first layout from that instance's line height, and
 * shared by all instances.
 */
package app.launcher;

import android.content.res.Resources;
import android.text.TextPaint;

public class PlainGlyphRenderer extends TextIconRenderer {

    private  static TextPaint shadowPaint;
    private  static TextPaint labelPaint;

    public PlainGlyphRenderer(ViewContext c, BadgeEntry model) {
        super(c, model);
    }

    @Override
    protected void layoutText(ViewContext c) {
        if (shadowPaint == null) {
            shadowPaint = IconFont.getDefault().getPaint(lineHeight);
            Resources resources = LauncherApp.getResources();
            shadowPaint.setColor(resources.getColor(2131100054));
            int shadowRadius2 = resources.getDimensionPixelSize(2131165404);
            shadowPaint.setShadowLayer(shadowRadius2, 0, shadowRadius2, resources.getColor(2131100345));
            labelPaint = IconFont.getDefault().getPaint(resources.getDimensionPixelSize(2131165405));
            labelPaint.setColor(resources.getColor(2131099958));
            labelPaint.clearShadowLayer();
        }
        iconPaint = shadowPaint;
        // Computed from the context's textPaint before the next line replaces it with labelPaint;
        // e.g. text size 30 gives anchor.y + 24.
        labelY = (int) (anchor.y + textPaint.getTextSize() * 0.8f);
        textPaint = labelPaint;
        labelText = "\ue93d";
        iconText = "\ue900";
    }
}

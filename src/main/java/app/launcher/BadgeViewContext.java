/*
 * Draws a count badge: the model's count becomes the label text, drawn over one of three
 * background glyphs chosen by how many characters the count has. Icon paints are cached per
 * ViewContext in a static map and rebuilt when the cached text size no longer matches lineHeight.
 */
package app.launcher;

import android.content.res.Resources;
import android.text.TextPaint;

import java.util.HashMap;

public class BadgeViewContext extends TextIconRenderer {

    private static HashMap<ViewContext, TextPaint> paintCache = new HashMap<ViewContext, TextPaint>();

    public BadgeViewContext(ViewContext viewContext, BadgeEntry model) {
        super(viewContext, model);
    }

    @Override
    protected void layoutText(ViewContext viewContext) {
        labelText = String.valueOf(model.getCount());

        // A one-character count such as 7 takes the first glyph, two characters such as 42 the
        // second, and three or more such as 123 or -10 the third.
        switch (labelText.length()) {
            case 0:
            case 1:
                iconText = "\ue900";
                break;
            case 2:
                iconText = "\ue901";
                break;
            default:
                iconText = "\ue902";
                break;
        }

        // A cached paint is replaced when its size differs from the current lineHeight, so a
        // resized context does not keep drawing at the old size; entries are never removed here.
        TextPaint paint = paintCache.get(viewContext);
        if (paint == null || paint.getTextSize() != lineHeight) {
            paint = IconFont.getDefault().getPaint(lineHeight);
            Resources resources = LauncherApp.getAppResources();
            paint.setColor(resources.getColor(R.color.white));
            int shadowRadius = resources.getDimensionPixelSize(
                    R.dimen.wallpaper_card_icon_shadow_radius);
            paint.setShadowLayer(shadowRadius, 0, shadowRadius,
                    resources.getColor(R.color.wallpaper_card_icon_shadow_color));

            paintCache.put(viewContext, paint);
        }

        iconPaint = paint;
    }
}

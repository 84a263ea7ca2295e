/*
 * Renders a fixed label: the app name string drawn in white over an icon glyph drawn with a
 * translucent, shadowed black paint. The string and both paints are built once in static fields
 * and shared by every instance.
 */
package app.launcher;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;

public class AppLabelContext extends TextIconRenderer {

    /**
     * Loaded by the first constructor call and reused by all later instances.
     */
    private static String appLabel = null;
    private static TextPaint labelPaint = null;
    private static TextPaint highlightPaint = null;

    public AppLabelContext(ViewContext viewContext, BadgeEntry model) {
        super(viewContext, model);
        if (appLabel== null) {
            appLabel = LauncherApp.getAppResources().getString(R.string.app_name);
        }
    }

    @Override
    protected void layoutText(ViewContext viewContext) {
        // Both paints are created only on the first layout, so the label paint keeps the
        // lineHeight of whichever instance laid out first.
        if (labelPaint == null) {
            Resources resources = LauncherApp.getAppResources();
            labelPaint = IconFont.getDefault().getPaint(lineHeight);
            labelPaint.setColor(Color.BLACK);
            // 0.6 of 255 truncates to an alpha of 153.
            labelPaint.setAlpha((int) (255 * 0.6f));
            int shadowRadius = resources.getDimensionPixelSize(R.dimen.wallpaper_card_icon_shadow_radius);
            labelPaint.setShadowLayer(shadowRadius, 0, shadowRadius, resources.getColor(R.color.wallpaper_card_icon_shadow_color));

            highlightPaint = IconFont.getDefault().getPaint(resources.getDimensionPixelSize(R.dimen.wallpaper_card_label_font_size));
            highlightPaint.setColor(Color.WHITE);
            highlightPaint.clearShadowLayer();
        }

        iconPaint = labelPaint;
        // The size is read before textPaint is replaced, so labelY comes from the previous paint.
        // For example, size 40 and anchor y 100 give labelY 132.
        float textSize = textPaint.getTextSize();
        textPaint = highlightPaint;
        labelY = (int) (textSize * 0.8f + anchor.y);
        labelText = appLabel;
        iconText = "\ue900";
    }
}

/*
 * Draws a launcher item icon in two passes. The first is a backdrop with a play overlay while the
 * item image is not loaded; the second is the icon, its title and, during the fade, two moving
 * shimmer bands. The interface methods cast their arguments to DiscoveryIconView and ItemRenderer
 * and pass them to the typed methods. Band phases are kept on the view, so each view animates on
 * its own across frames.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import com.aeion.component.icon.IconView;

public class ShimmerDrawer implements ItemIconRenderer {
    /**
     * Static, so every instance shares the last debug paint created.
     */
    private static Paint shimmerPaint;

    public ShimmerDrawer() {
        if (IconView.DEBUG) {
            // Debug builds only: an opaque red (0xFFFF0000) stroke for outlining bands.
            shimmerPaint = new Paint();
            shimmerPaint.setColor(-65536);
            shimmerPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void drawIconLayer(DiscoveryIconView view, Canvas canvas, ItemRenderer settings, float alpha) {
        ItemModel model = view.getViewModel();
        view.getViewContext();

        // Draws only when a redraw is requested and no loaded image exists yet.
        if (!model.needsRedraw || (model.getImageHolder() != null && model.getImageHolder().isLoaded())) {
            return;
        }

        Drawable overlay = settings.getPlayIconFor(model);
        if (overlay != null) {
            canvas.save();
            // Offsets the overlay by the renderer's left and top padding.
            canvas.translate(settings.getPaddingLeft(null), settings.getPaddingTop(null));
            overlay.draw(canvas);
            if (IconView.DEBUG) {
                Paint p = new Paint();
                p.setColor(0x8000ff00);
                canvas.drawRect(overlay.getBounds(), p);
            }
            canvas.restore();
        }
    }

    public void drawShimmer(DiscoveryIconView view, Canvas canvas, ItemRenderer settings, float alpha) {
        ItemModel model = view.getViewModel();
        view.getViewContext();

        Drawable icon = settings.getIconFor(model);
        if (icon != null) {
            icon.draw(canvas);
        }

        Layout layout = model.titleLayout;
        // The title shows only while alpha is strictly between 0.03 and 0.97, i.e. mid-fade.
        if (layout != null && alpha > 0.03f && alpha < 0.97f) {
            canvas.save();
            canvas.translate(settings.labelLeft, settings.labelTop);
            layout.draw(canvas);
            canvas.restore();
        }

        if (IconView.DEBUG) {
            canvas.drawPoint(settings.centerX, settings.centerY, view.paint);
        }

        // The shimmer runs only for items showing a subtitle, with alpha strictly between 0.0001
        // and 0.995.
        if (model.showSubtitle && alpha > 0.0001f && alpha < 0.995f) {
            ShaderDrawParams params = settings.topEdge;
            ShaderDrawParams iconParams = settings.leftEdge;
            // Each frame the band moves by one fortieth of iconWidth, e.g. iconWidth 400 gives
            // delta 10, so the phase wraps after 40 frames. Values below 40 give delta 0 and a
            // still band.
            int delta = settings.iconWidth / 40;

            // Shifts the top band's shader right by delta on each call.
            params.matrix.postTranslate(delta, 0.0f);
            params.shader.setLocalMatrix(params.matrix);
            // The phase stays between 0 and iconWidth minus 1; iconWidth must be nonzero, or this
            // modulo throws.
            view.shimmerPhaseX = (view.shimmerPhaseX + delta) % settings.iconWidth;
            float frac = view.shimmerPhaseX / (float) settings.iconWidth;
            // Triangle fade: frac 0.25 gives alpha 127, 0.5 gives 255 and 0.75 gives 127, so the
            // band is brightest halfway through its travel.
            int alphaVal = frac <= 0.5f ? (int)(frac * 255.0f * 2.0f) : (int)((1.0f - frac) * 255.0f * 2.0f);
            params.paint.setAlpha(alphaVal);
            canvas.drawRect(params.bounds.left, params.bounds.top, params.bounds.right, params.bounds.bottom, params.paint);

            if (IconView.DEBUG) {
                if (icon != null) {
                    icon.draw(canvas);
                }
                canvas.drawRect(params.bounds, shimmerPaint);
            }

            // Scales the step by iconHeight/iconWidth so both bands cycle in the same number of
            // frames. For example iconWidth 400, iconHeight 200 and delta 10 give deltaY 5,
            // moving up.
            int deltaY = (int) (delta / (settings.iconWidth / (float) settings.iconHeight));
            iconParams.matrix.postTranslate(0.0f, -deltaY);
            iconParams.shader.setLocalMatrix(iconParams.matrix);
            // Same phase wrap and triangle alpha over the height; iconHeight must be nonzero.
            view.shimmerPhaseY = (view.shimmerPhaseY + deltaY) % settings.iconHeight;
            float iconFrac = view.shimmerPhaseY / (float) settings.iconHeight;
            int iconAlpha = iconFrac <= 0.5f ? (int)(iconFrac * 255.0f * 2.0f) : (int)((1.0f - iconFrac) * 255.0f * 2.0f);
            iconParams.paint.setAlpha(iconAlpha);
            canvas.drawRect(iconParams.bounds.left, iconParams.bounds.top, iconParams.bounds.right, iconParams.bounds.bottom, iconParams.paint);

            canvas.save();
            // Rotating 180 degrees about the center repeats each band on the opposite edge, moving
            // the other way.
            canvas.rotate(180.0f, settings.centerX, settings.centerY);
            canvas.drawRect(params.bounds.left, params.bounds.top, params.bounds.right, params.bounds.bottom, params.paint);
            canvas.restore();

            canvas.save();
            canvas.rotate(180.0f, settings.centerX, settings.centerY);
            canvas.drawRect(iconParams.bounds.left, iconParams.bounds.top, iconParams.bounds.right, iconParams.bounds.bottom, iconParams.paint);
            canvas.restore();
        }
    }

    /**
     * No per-view setup is done here.
     */
    public void prepareView(DiscoveryIconView view, ItemRenderer settings) {
    }

    @Override
    public void prepareIcon(ItemIconView view, ItemIconViewContext ctx) {
        prepareView((DiscoveryIconView) view, (ItemRenderer) ctx);
    }

    @Override
    public void drawIconBackdrop(ItemIconView view, Canvas canvas, ItemIconViewContext ctx, float alpha) {
        drawIconLayer((DiscoveryIconView) view, canvas, (ItemRenderer) ctx, alpha);
    }

    @Override
    public void drawIcon(ItemIconView view, Canvas canvas, ItemIconViewContext ctx, float alpha) {
        drawShimmer((DiscoveryIconView) view, canvas, (ItemRenderer) ctx, alpha);
    }
}

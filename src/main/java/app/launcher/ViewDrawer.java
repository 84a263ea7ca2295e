/*
 * Draws a launcher item icon in two passes, as ShimmerDrawer does. The first is a backdrop with a
 * play overlay until the image loads; the second is the title and a spinning secondary icon while
 * the item fades. The interface methods cast their arguments and pass them to the typed methods,
 * and prepareView does nothing.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import com.aeion.component.icon.IconView;

public class ViewDrawer implements ItemIconRenderer {

    public void drawIconLayer(DiscoveryIconView view, Canvas canvas, ItemRenderer settings, float alpha) {
        ItemModel model = view.getViewModel();
        view.getViewContext();

        // Returns unless a redraw is requested and the image is not yet loaded.
        if (!model.needsRedraw || (model.getImageHolder() != null && model.getImageHolder().isLoaded())) {
            return;
        }

        Drawable overlay = settings.getPlayIconFor(model);
        if (overlay != null) {
            // Drawn at its own bounds, with no padding offset.
            overlay.draw(canvas);
            if (IconView.DEBUG) {
                Paint p = new Paint();
                p.setColor(0x8000ff00);
                canvas.drawRect(overlay.getBounds(), p);
            }
        }
    }

    public void drawTextLayer(DiscoveryIconView view, Canvas canvas, ItemRenderer settings, float alpha) {
        ItemModel model = view.getViewModel();
        view.getViewContext();

        Layout layout = model.titleLayout;
        // The title appears only mid-fade, with alpha strictly between 0.03 and 0.97.
        if (layout != null && alpha > 0.03f && alpha < 0.97f) {
            canvas.save();
            canvas.translate(settings.labelLeft, settings.labelTop);
            layout.draw(canvas);
            canvas.restore();
        }

        if (IconView.DEBUG) {
            canvas.drawPoint(settings.centerX, settings.centerY, view.paint);
        }

        // The secondary icon spins only for items showing a subtitle, with alpha strictly between
        // 0.0001 and 0.995.
        if (model.showSubtitle && alpha > 0.0001f && alpha < 0.995f) {
            Drawable bg = settings.getSecondaryIcon(model);
            if (bg != null) {
                if (IconView.DEBUG) {
                    view.paint.setColor(0xff000000);
                    canvas.drawPoint(settings.centerX, settings.centerY, view.paint);
                }
                canvas.save();
                // The angle grows with alpha, three turns across the fade offset by -45 degrees:
                // alpha 0 gives -45, 0.5 gives 495 and 1 gives 1035.
                canvas.rotate(alpha * 1080.0f - 45.0f, settings.centerX, settings.centerY);
                if (IconView.DEBUG) {
                    view.paint.setColor(0xffff0000);
                    canvas.drawPoint(settings.centerX, settings.centerY, view.paint);
                }
                bg.draw(canvas);
                if (IconView.DEBUG) {
                    Paint p = new Paint();
                    p.setColor(0x80ff0000);
                    canvas.drawRect(bg.getBounds(), p);
                }
                canvas.restore();
            }
        }
    }

    /**
     * These casts throw ClassCastException for any other ItemIconView or ItemIconViewContext type.
     */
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
        drawTextLayer((DiscoveryIconView) view, canvas, (ItemRenderer) ctx, alpha);
    }

    /**
     * Empty, since no per-view setup is done.
     */
    public void prepareView(DiscoveryIconView view, ItemRenderer settings) {
    }
}

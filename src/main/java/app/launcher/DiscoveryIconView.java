/*
 * Draws the renderer's attention effect before the regular icon so that the icon is painted over
 * it, and ignores layout requests from this view.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;

import com.aeion.component.icon.IconView;

public class DiscoveryIconView extends IconView<ItemModel, ItemRenderer> {
    public int shimmerPhaseX;
    public int shimmerPhaseY;

    public DiscoveryIconView(Context context) {
        super(context);
    }

    @Override
    public void drawIcon(Canvas canvas) {
        if (this.renderer != null) {
            this.renderer.drawAttention(this, canvas, this.model, this.getAttention());
        }

        super.drawIcon(canvas);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
    }
}

/*
 * Renders the drag outline for a pending item. The item's shortcut icon is scaled to fit the
 * item's unscaled workspace size and centered in an alpha-only bitmap, then ShadowHelper applies
 * its effects. The canvas passed in draws into the new bitmap and is detached again before the
 * bitmap is returned.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

/**
 * 
 * Draws the icon into an alpha-only bitmap scaled to fit the item's
 * workspace size.
 *
 */
public class DragPreviewRenderer extends ViewSnapshot {

    private final PendingItem info;
    private final Bitmap shortcutIcon;
    
    public DragPreviewRenderer(View v, PendingItem info, Bitmap shortcutIcon) {
        super(v);
        this.info = info;
        this.shortcutIcon = shortcutIcon;
    }

    @Override
    public Bitmap createAlphaSnapshot(Canvas c) {
        final Workspace ws = Launcher.getInstance(view.getContext()).getWorkspace();
        
        final int[] previewDims = ws.getItemSize(info, false);
        
        final int previewWidth = previewDims[0], previewHeight = previewDims[1];
        Bitmap b = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ALPHA_8);
        
        c.setBitmap(b);
        
        boolean skipShadow = false;

        Rect src = new Rect(0, 0, shortcutIcon.getWidth(), shortcutIcon.getHeight());
        
        // scale to fit
        float sx = (float) (previewWidth - 2) / shortcutIcon.getWidth();
        // Two pixels come off each dimension before fitting, which leaves a one-pixel margin, and
        // the smaller ratio keeps the icon's aspect. For a 98x74 preview and a 48x48 icon, sx is 2
        // and sy is 1.5, so the icon is drawn at 72x72, offset by (13, 1).
        float sy = (float) (previewHeight - 2) / shortcutIcon.getHeight();
        float scale = Math.min(sx, sy);
        int scaledWidth = (int) (scale * shortcutIcon.getWidth());
        int scaledHeight = (int) (scale * shortcutIcon.getHeight());
        Rect dst = new Rect(0, 0, scaledWidth, scaledHeight);

        // center the image
        dst.offset((previewWidth - scaledWidth) / 2, (previewHeight - scaledHeight) / 2);

        // draw to canvas
        c.drawBitmap(shortcutIcon, src, dst, null);

        // The shadow is kept only for a widget whose previewImageRes is 0. Shortcuts, and widgets
        // that have a preview image, skip it.
        skipShadow = (info instanceof PendingAddWidgetInfo) ? (((PendingAddWidgetInfo) info).previewImageRes != 0) : (true);
        ShadowHelper.getInstance(view.getContext()).applyEffects(b, c, skipShadow);
        
        // Detaching means later draws on the caller's canvas do not land in the returned bitmap.
        c.setBitmap(null);
        return b;
    }

}

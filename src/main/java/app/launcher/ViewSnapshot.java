/*
 * Renders a view into bitmaps for dragging. One is a full-colour copy sized to the view, or to its
 * icon drawable when the view is a TextView; the other is an alpha-only copy passed through
 * ShadowHelper's outline. drawView hides an AbsChessView's label while drawing, restores it only
 * if it was visible, and shifts by one pixel so the 2-pixel-larger bitmap has a border.
 * alignBitmap turns the view's drag-layer position into the top-left where a bitmap should go,
 * using offset to nudge it vertically.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.FolderIcon;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

public class ViewSnapshot {
    private final Rect bounds = new Rect();
    public Bitmap snapshot;
    public final int offset;
    protected final View view;

    /**
     * offset is 2 for views that are not ChessView, and for FolderIcon. For other ChessViews it
     * subtracts the icon bounds' left and top from 2. With a BorderDrawable of inset 4 the bounds
     * start at -4,-4, so offset is 10; otherwise they start at 0,0 and offset stays 2.
     */
    public ViewSnapshot(View v) {
        this.view = v;
        if (!(this.view instanceof ChessView) || (this.view instanceof FolderIcon)) {
            this.offset = 2;
            return;
        }
        Rect drawableBounds = getDrawableBounds(Workspace.getTextViewIcon((ChessView) this.view));
        this.offset = (2 - drawableBounds.left) - drawableBounds.top;
    }

    private void drawView(Canvas c) {
        c.save();
        boolean isVisible = true;
        if (this.view instanceof AbsChessView) {
            isVisible = ((AbsChessView) this.view).isTextVisible();
            ((AbsChessView) this.view).setTextVisibility(false);
        }
        // Undoes the view's scroll and shifts by one pixel, centring the drawing inside the bitmap
        // that is 2 pixels larger.
        c.translate((float) (-this.view.getScrollX() + 1), (float) (-this.view.getScrollY() + 1));
        this.view.draw(c);
        // The label is shown again only if it was visible before, so a hidden label stays hidden.
        if ((this.view instanceof AbsChessView) && isVisible) {
            ((AbsChessView) this.view).setTextVisibility(true);
        }
        c.restore();
    }

    public Bitmap createSnapshot(Canvas c) {
        Bitmap b;
        if (this.view instanceof TextView) {
            Rect bounds = getDrawableBounds(Workspace.getTextViewIcon((ChessView) this.view));
            b = Bitmap.createBitmap(bounds.width() + 2, bounds.height() + 2, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(this.view.getWidth() + 2, this.view.getHeight() + 2, Bitmap.Config.ARGB_8888);
        }
        c.setBitmap(b);
        drawView(c);
        c.setBitmap(null);
        return b;
    }

    /**
     * Stores the alpha-only version; the canvas is detached afterwards so the caller can reuse it.
     */
    public final void takeSnapshot(Canvas c) {
        this.snapshot = createAlphaSnapshot(c);
    }

    public Bitmap createAlphaSnapshot(Canvas c) {
        Bitmap b = Bitmap.createBitmap(this.view.getWidth() + 2, this.view.getHeight() + 2, Bitmap.Config.ALPHA_8);
        c.setBitmap(b);
        drawView(c);
        ShadowHelper.getInstance(this.view.getContext()).applyOutline(b, c);
        c.setBitmap(null);
        return b;
    }

    /**
     * Starts from the drawable's bounds moved to the origin, or its intrinsic size when the bounds
     * are empty in either dimension. A BorderDrawable's bounds are then grown by its inset on
     * every side. Example: 48x48 with inset 4 gives (-4,-4) to (52,52).
     */
    protected static Rect getDrawableBounds(Drawable d) {
        Rect bounds = new Rect();
        d.copyBounds(bounds);
        if (bounds.width() == 0 || bounds.height() == 0) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        } else {
            bounds.offsetTo(0, 0);
        }
        if (d instanceof BorderDrawable) {
            int p = -((BorderDrawable) d).getInset();
            bounds.inset(p, p);
        }
        return bounds;
    }

    /**
     * The launcher is looked up from the view's launcher context when it provides one, otherwise
     * from its own context. getLocationInDragLayer fills positionOut and returns the view's scale.
     * x then moves left by half the gap between the bitmap width and the scaled view width. y
     * moves up by half the height lost to scaling and by half of offset, using integer division.
     * Example: scale 1, a bitmap 2 pixels wider than the view and offset 10 shift x by -1 and y by
     * -5.
     */
    public float alignBitmap(Bitmap orig, int[] positionOut) {
        Context context;
        if (this.view instanceof LauncherContextProvider) {
            context = ((LauncherContextProvider) this.view).getLauncherContext();
        } else {
            context = this.view.getContext();
        }
        float scale = Launcher.getLauncher(context).getDragLayer().getLocationInDragLayer(this.view, positionOut);
        positionOut[0] = Math.round(((float) positionOut[0]) - (((float) orig.getWidth()) - (((float) this.view.getWidth()) * scale)) / 2.0f);
        positionOut[1] = Math.round((((float) positionOut[1]) - ((((float) orig.getHeight()) * (1.0f - scale)) / 2.0f)) - ((float) (this.offset / 2)));
        return scale;
    }
}

package app.launcher;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable that knows whether it is attached to a view and keeps its bounds as a float rect,
 * drawn with rounded corners when radius is set.
 */
public abstract class BaseDrawable extends Drawable {
    protected final RectF rect = new RectF();
    protected float radius;
    protected boolean attached;

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
    }
}

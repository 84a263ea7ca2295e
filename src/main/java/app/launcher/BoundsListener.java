package app.launcher;

import android.graphics.Rect;

/**
 * Told the bounds its host gives it (the area left by system bars).
 */
public interface BoundsListener {
    void onBoundsChanged(Rect bounds);
}

package app.launcher;

import android.graphics.Canvas;
import android.view.View;

/**
 * How a view reacts to being pressed: it is told of presses and releases and may scale the
 * canvas it draws on.
 */
public interface PressEffect {
    void onPress(View view);

    void onRelease(View view);

    /** Scales the canvas for the view's press state; returns the save count to restore, or -1. */
    int applyScale(View view, Canvas canvas);
}

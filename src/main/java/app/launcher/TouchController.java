package app.launcher;

import android.view.MotionEvent;

/**
 * Gesture handler contract, typed on the view that dispatches events.
 */
public interface TouchController<TView>{
    /**
     * Reset variables
     */
    void reset();
    /**
     * Check if touch events are enabled
     */
    boolean isEnabled();

    boolean interceptTouch(TView v, MotionEvent e);

    boolean handleTouch(TView v, MotionEvent e);


}

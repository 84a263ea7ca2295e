/*
 * Callback type with a single abstract method that receives a motion event.
 */
package app.launcher;

import android.view.MotionEvent;

public abstract class MotionHandler {
    public abstract void onMotion(MotionEvent event);
}

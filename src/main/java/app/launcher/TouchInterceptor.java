/*
 * A single-method callback that receives a MotionEvent and answers with a boolean.
 */
package app.launcher;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean onInterceptTouch(MotionEvent event);
}

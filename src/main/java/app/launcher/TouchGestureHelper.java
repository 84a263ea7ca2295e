package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a vertical swipe on a view apart from a tap: once the finger has moved past the touch
 * slop, mostly up or down, the gesture is the swipe's and the view's own handling stops.
 */
public class TouchGestureHelper {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean inProgress;

    public TouchGestureHelper(View view) {
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** True while the current touch is a swipe. */
    public boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                inProgress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!inProgress && dy > touchSlop && dy > dx) {
                    inProgress = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = inProgress;
                inProgress = false;
                return was;
        }
        return inProgress;
    }

    public boolean shouldIntercept(MotionEvent ev) {
        return handleTouch(ev);
    }

    public boolean isInProgress() {
        return inProgress;
    }
}

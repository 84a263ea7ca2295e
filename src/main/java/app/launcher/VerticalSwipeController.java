/*
 * Watches drag-layer touches on the normal workspace for a long vertical swipe. When it finds one,
 * it sends a CodeEvent through the DisplayOptions dispatcher instead of moving anything itself.
 * Interception records the down point; a later move that is more vertical than horizontal and
 * longer than slop sends 1010002 when upward or 1010003 when downward, and claims the gesture. The
 * handling path never consumes events. reset clears the down point after each gesture and whenever
 * the launcher state rules out swiping.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

@SuppressLint("LongLogTag")
public class VerticalSwipeController implements TouchController<DragLayer> {

    /**
     * The smaller of eight touch slops and 64 dp. Example: a slop of 24 px gives 192, and 64 dp at
     * 2.625 density is 168, so 168 is used.
     */
    private final float slop;
    final private Launcher launcher;
    private final ActivityHolder stateManager;


    private final DisplayOptions eventDispatcher;


    /**
     * -1 means no down event has been seen; the move branch checks only downY.
     */
    float downX = -1, downY = -1;


    public VerticalSwipeController(Context context, DisplayOptions eventDispatcher) {
        this.launcher = (Launcher) context;
        this.stateManager = ActivityHolder.find(context);
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.eventDispatcher = eventDispatcher;
        this.slop = Math.min(touchSlop * 8, DensityUtils.dpToPx(context, 64));
    }

    @Override
    public boolean interceptTouch(DragLayer dragLayer, MotionEvent e) {
        return onInterceptSwipe(dragLayer, e);
    }

    @Override
    public boolean handleTouch(DragLayer dragLayer, MotionEvent e) {
        return onSwipeTouch(dragLayer, e);
    }

    @Override
    public void reset() {
        downX = -1;
        downY = -1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean onSwipeTouch(DragLayer dragLayer, MotionEvent e) {
        return false;
    }

    public boolean onInterceptSwipe(DragLayer source, MotionEvent event) {
        if (!canHandleSwipe()) {
            reset();
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                reset();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (downY < 0) {
                    break;
                }
                float x = event.getX();
                float y = event.getY();
                float diffX = Math.abs(x - downX);
                float diffY = y - downY;
                float absDiffY = Math.abs(diffY);
                // reset runs before dispatch, so later moves in the same gesture find downY
                // negative and cannot send a second event.
                if (diffX < absDiffY && absDiffY > slop) {
                    reset();
                    CodeEvent event1 = new CodeEvent(diffY < 0 ? 1010002
                            : 1010003);
                    eventDispatcher.sendEvent(event1);

                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Unlike AllAppsTouchController, this requires the workspace page in normal mode, with no
     * apps-page case. Secondary-channel flag 2 must also be clear, no drag may be in progress, and
     * the workspace must not be switching state.
     */
    private boolean canHandleSwipe() {
        return stateManager.pageState.getValue()
                == Launcher.HintListener.WORKSPACE && stateManager.workspaceMode
                .getValue() == Workspace.State.NORMAL && !stateManager.secondaryChannel
                .hasFlags(2) && !launcher.getDragController().isDragging()
                && !launcher.getWorkspace().isSwitchingState();
    }
}

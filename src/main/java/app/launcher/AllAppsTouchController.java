/*
 * Decides when a vertical drag on the drag layer should be taken over to move the all-apps sheet,
 * and then drives that sheet until the gesture ends. Interception records the down point. On a
 * move past the touch slop that is more vertical than horizontal, it sets interceptActive. The
 * handling path acts only once that flag is set: it feeds each move to the sheet's
 * AllAppsSheetController as a scroll offset, and on lift it picks a workspace return or a snap
 * target from fling speed and sheet state. Both paths return false unless the apps view is an
 * XalAllAppsContainerView, and reset clears the shared coordinates and flag.
 */
package app.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.allapps.XalAllAppsContainerView;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;

public class AllAppsTouchController implements TouchController<DragLayer> {

    /**
     * -1 marks "no down event recorded"; the move branch of interception returns false while
     * either down coordinate still holds it.
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Y of the previous handled move, or -1 before the first intercepted move, which only seeds
     * it.
     */
    private float lastY = -1;

    private final ActivityHolder activityHolder;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maxVelocity;
    private final Launcher launcher;

    /**
     * Set only by interception and read by onAllAppsTouch; while it is false the handler ignores
     * every event.
     */
    private boolean interceptActive;

    public AllAppsTouchController(Context context) {
        launcher = (Launcher) context;
        this.activityHolder = ActivityHolder.find(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The tracker is obtained once here and reused across gestures rather than per gesture.
        velocityTracker = VelocityTracker.obtain();
        // Upper bound handed to computeCurrentVelocity, so the measured fling speed never exceeds
        // 100 dp worth of pixels per second.
        maxVelocity = DensityUtils.dpToPx(context, 100);
    }

    @Override
    public boolean interceptTouch(DragLayer target, MotionEvent motionEvent) {
        return onInterceptAllAppsTouch(target, motionEvent);
    }

    @Override
    public boolean handleTouch(DragLayer target, MotionEvent motionEvent) {
        return onAllAppsTouch(target, motionEvent);
    }

    @Override
    public void reset() {
        downX = -1;
        downY = -1;
        lastY = -1;
        interceptActive = false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean onInterceptAllAppsTouch(DragLayer source, MotionEvent event) {
        AllAppsContainerView allApps = launcher.getAppsView();
        if (!(allApps instanceof XalAllAppsContainerView)) {
            return false;
        }

        XalAllAppsContainerView xalAllAppsContainerView = (XalAllAppsContainerView) allApps;
        AllAppsSheetController mAllAppsController = xalAllAppsContainerView.getOperatorAnimHelper();

        // When the launcher state rules the gesture out, any partial gesture is dropped so a later
        // move cannot reuse a stale down point.
        if (!canHandleGesture()) {
            reset();
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX == -1 || downY == -1) {
                    return false;
                }
                final float x = event.getX();
                final float y = event.getY();
                final float yDiff = y - downY;
                final float xDiff = x - downX;
                final float ayDiff = Math.abs(yDiff);
                final float axDiff = Math.abs(xDiff);
                // Movement under the system touch slop is left to child views.
                if (ayDiff < touchSlop) {
                    return false;
                }
                // A drag that starts at or below the hotseat's top while the sheet is in state 0
                // is intercepted in either direction if mostly vertical. Example: down at y=1800
                // with hotseat top 1700 and slop 24, then a move of dx=10, dy=-40: 40 is not under
                // 24 and 10 < 40, so it is intercepted.
                if (downY >= launcher.getHotseat().getTop() && mAllAppsController.getState() == 0) {
                    if (axDiff < ayDiff) {
                        interceptActive = true;
                        return true;
                    }
                } else if (launcher.getState() == Launcher.HintListener.APPS && axDiff < ayDiff && yDiff > touchSlop && xalAllAppsContainerView.isAtTop()) {
                    interceptActive = true;
                    return true;
                } else if (launcher.getState() == Launcher.HintListener.APPS && mAllAppsController.getState() == 4) {
                    interceptActive = true;
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean onAllAppsTouch(DragLayer source, MotionEvent event) {
        AllAppsContainerView allApps = launcher.getAppsView();
        if (!(allApps instanceof XalAllAppsContainerView)) {
            return false;
        }
        // Every event passed here goes to the tracker before the flag check, so the velocity at
        // lift reflects the whole stream this method received.
        velocityTracker.addMovement(event);
        XalAllAppsContainerView xalAllAppsContainerView = (XalAllAppsContainerView) allApps;
        AllAppsSheetController mAllAppsController = xalAllAppsContainerView.getOperatorAnimHelper();
        if (interceptActive) {
            // The sheet stays locked for the duration of the drag; the up/cancel branch unlocks
            // it.
            mAllAppsController.setLocked(true);
            // In state 0 the sheet is hidden and the launcher returned to the workspace before any
            // movement is applied.
            if (mAllAppsController.getState() == 0) {
                mAllAppsController.hide();
                ((LauncherActivity) launcher).resetToWorkspace();
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                final float y = event.getY();
                // The first intercepted move only stores its y so the next move has something to
                // measure against, and reports the event as unconsumed.
                if (lastY == -1) {
                    lastY = y;
                    return false;
                }
                int currentScrollY = launcher.getAppsView().getDrawerView().getScrollY();
                // Negated so that an upward finger movement (smaller y) adds to the scroll offset.
                // Example: lastY 900 and y 860 give 40, and with the drawer scrolled to 100 the
                // sheet receives 140.
                int velocityY = (int) -(y - lastY);
                // In state 4, steps below slop are ignored without updating lastY, so small moves
                // accumulate until their total passes slop.
                if (Math.abs(velocityY) < touchSlop && mAllAppsController.getState() == 4) {
                    return false;
                }
                lastY = y;
                // States 2 and 3 move to 3; every other state moves to 1 before the delta is
                // applied.
                int newState = mAllAppsController.getState() == 2
                        || mAllAppsController.getState() == 3
                        ? 3 : 1;
                mAllAppsController.setState(newState);
                mAllAppsController.applyScrollDelta(currentScrollY + velocityY);
                return true;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mAllAppsController.setLocked(false);
                // A unit of 1000 gives pixels per second, capped at maxVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocityY = velocityTracker.getYVelocity();
                // A downward fling faster than the system minimum always returns to the workspace,
                // whatever the sheet position.
                if (velocityY > ViewConfiguration.get(launcher).getScaledMinimumFlingVelocity()) {
                    launcher.showWorkspace(true);
                } else if (!mAllAppsController.isPastThreshold()) {
                    if (mAllAppsController.getState() == 3) {
                        launcher.showWorkspace(true);
                    } else if (mAllAppsController.getState() == 4) {
                        reset();
                        return false;
                    } else {
                        mAllAppsController.snapToState(8);
                    }
                } else {
                    mAllAppsController.snapToState(0);
                }
                reset();
                return true;
            }

        }
        return false;
    }

    /**
     * The gesture is allowed on the workspace page in normal mode or on the apps page. In either
     * case, secondary-channel flag 2 must be clear, no drag may be in progress, and the workspace
     * must not be switching state.
     */
    private boolean canHandleGesture() {
        return (activityHolder.pageState.getValue() == Launcher.HintListener.WORKSPACE
                && activityHolder.workspaceMode.getValue() == Workspace.State.NORMAL
                || activityHolder.pageState.getValue() == Launcher.HintListener.APPS)
                && !activityHolder.secondaryChannel.hasFlags(2)
                && !launcher.getDragController().isDragging()
                && !launcher.getWorkspace().isSwitchingState();
    }
}

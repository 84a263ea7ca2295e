/*
 * Makes a frame layout act as a long-pressable gadget inside the launcher. Touch events are
 * watched in the intercept phase: a long-press check is posted on down and cancelled on up, on
 * cancel or when the finger strays, and a gesture helper may take over the stream. The helpers and
 * the drag layer are created on attach and dropped on detach, so the touch methods expect the view
 * to be attached. Subclasses supply onDestroyed, which runs only when the hosting activity is
 * already destroyed at detach.
 */
package com.dalrolin.project_xal.launcher.base.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;

import app.launcher.ViewStateListener;
import app.launcher.LongPressHelper;
import app.launcher.TouchGestureHelper;
import app.launcher.FeatureFlags2;
import app.launcher.LoaderException;

import org.uma.graphics.view.EnhancedFrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.FragmentActivity;

public abstract class AbsGadgetLayout extends EnhancedFrameLayout implements DragLayer.TouchCompleteListener, ViewStateListener {

    private TouchGestureHelper gestureHelper;
    private LongPressHelper touchHelper;

    private DragLayer dragLayer;
    private float touchSlop;

    public AbsGadgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGadgetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Context context = getContext();
        if (context instanceof Launcher) {
            dragLayer = ((Launcher) context).getDragLayer();

            touchHelper = new LongPressHelper(this);
            gestureHelper = new TouchGestureHelper(this);

            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        } else {
            throw new LoaderException("Buggy!");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture first clears any long-press check left over from the previous one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchHelper.cancelLongPress();
        }

        // Once a long press has fired, returning true takes the remaining events from the
        // children, which receive ACTION_CANCEL, so they do not also handle the gesture.
        if (touchHelper.hasPerformedLongPress()) {
            touchHelper.cancelLongPress();
            return true;
        }

        if (gestureHelper.shouldIntercept(ev)) {
            touchHelper.cancelLongPress();
            return true;
        }

        boolean suc = false;
        // getAction is compared whole, so pointer-down and pointer-up events of a second finger,
        // which carry a pointer index, match none of these cases.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!gestureHelper.isInProgress()) {
                    touchHelper.postCheckForLongPress();
                }

                // Registered again on every down, so the drag layer reports the end of each touch
                // to this view.
                dragLayer.setTouchCompleteListener(this);
                break;

            case MotionEvent.ACTION_MOVE:
                // The long press is cancelled once FeatureFlags2.pointInView rejects the point
                // with touchSlop as its tolerance, so small jitter keeps it alive.
                if (!FeatureFlags2.pointInView(this, ev.getX(), ev.getY(), touchSlop)) {
                    touchHelper.cancelLongPress();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHelper.cancelLongPress();
                break;
        }
        // Every path that reaches here returns false, so the children keep receiving the gesture.
        return suc;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Applies the same cancel rules as the intercept phase, for events this view receives
        // itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!FeatureFlags2.pointInView(this, event.getX(), event.getY(), touchSlop)) {
                    touchHelper.cancelLongPress();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHelper.cancelLongPress();
                break;
        }
        // Returning false means that, for a down no child claims, the rest of that gesture is not
        // delivered here.
        return false;
    }

    @Override
    public void cancelGadget() {
        // A long press that has already fired is left alone; the null check covers calls made
        // while the view is detached.
        if (touchHelper != null && !touchHelper.hasPerformedLongPress()) {
            touchHelper.cancelLongPress();
        }
    }

    @Override
    public void cancelLongPress() {
        // Unlike cancelGadget, this also cancels through the superclass and assumes the view is
        // attached.
        super.cancelLongPress();
        touchHelper.cancelLongPress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The lifecycle state is read before the helpers are cleared, and onDestroyed runs last,
        // after touchHelper, gestureHelper and dragLayer are already null. An ordinary detach,
        // such as removal from a parent while the activity lives, skips it.
        boolean shouldDestroy = false;
        final Context context = getContext();
        if (context instanceof FragmentActivity) {
            final FragmentActivity lifecycleActivity = (FragmentActivity) context;
            if (lifecycleActivity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                shouldDestroy = true;
            }
        }

        touchHelper.cancelLongPress();
        touchHelper = null;
        gestureHelper = null;

        dragLayer = null;
        if (shouldDestroy) {
            onDestroyed();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Called at most once per detach, and only when the activity's lifecycle is DESTROYED; a
     * context that is not a FragmentActivity never triggers it.
     */
    public abstract void onDestroyed();
}

/*
 * Switches the bar between the drop target view and the launcher's search container by fading one
 * in and the other out. setup must run after inflation because it looks up the children; it also
 * registers the delete and uninstall targets and this bar as a drag listener. Drag start and end
 * then switch states with 200 ms fades. INVISIBLE hides both views.
 */
package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.DragController;
import app.launcher.DragOptions;
import app.launcher.DropTarget;
import app.launcher.LauncherCallbacks;

/**
 * The bar at the top of the home screen: the search bar normally, the remove and uninstall
 * targets while an icon is dragged, nothing while a folder is open.
 */
public class SearchDropTargetBar extends FrameLayout implements LauncherCallbacks.DragListener {
    public enum State {INVISIBLE, SEARCH_BAR, DROP_TARGET}

    private View dropTargets;
    private View searchBar;
    private State state = State.SEARCH_BAR;

    public SearchDropTargetBar(Context context) {
        super(context);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Launcher launcher, DragController dragController) {
        // Only the drop targets are looked up inside this bar; the search view comes from the
        // launcher.
        dropTargets = findViewById(R.id.drop_target_bar);
        searchBar = launcher.getQsbContainer();
        DeleteDropTarget delete = findViewById(R.id.delete_target_text);
        DeleteDropTarget uninstall = findViewById(R.id.uninstall_target_text);
        // Either target may be missing from the layout, and a missing one is skipped.
        for (DeleteDropTarget target : new DeleteDropTarget[]{delete, uninstall}) {
            if (target != null) {
                target.setLauncher(launcher);
                dragController.addDropTarget(target);
            }
        }
        dragController.addDragListener(this);
        // A duration of 0 sets the starting state with no visible fade.
        animateToState(State.SEARCH_BAR, 0);
    }

    public State getState() {
        return state;
    }

    public void animateToState(State newState, int duration) {
        state = newState;
        fade(dropTargets, newState == State.DROP_TARGET, duration);
        fade(searchBar, newState == State.SEARCH_BAR, duration);
    }

    private static void fade(final View view, final boolean show, int duration) {
        if (view == null) {
            return;
        }
        // Cancelling first stops an earlier fade's end action from hiding a view that is now being
        // shown again.
        view.animate().cancel();
        if (show) {
            view.setVisibility(VISIBLE);
        }
        // A hidden view becomes INVISIBLE only after it fades out, and INVISIBLE keeps its layout
        // space.
        view.animate().alpha(show ? 1f : 0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    view.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    @Override
    public void onDragStart(DropTarget.DragObject item, DragOptions options) {
        animateToState(State.DROP_TARGET, 200);
    }

    @Override
    public void onDragEnd() {
        animateToState(State.SEARCH_BAR, 200);
    }
}

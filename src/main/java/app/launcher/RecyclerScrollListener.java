/*
 * Reports a list's scroll events to an abstract set of callbacks and works out where the list has
 * stopped. Scroll-state changes drive the dragging flag, the visible-position report and the
 * load-more check, all after each change. Every scroll step fires onScrollEvent before
 * onScrollChanged. The only state is the last dragging value, so each listener instance should
 * serve one RecyclerView.
 */
package app.launcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll events of a list: dragging starts and stops, the last visible position when scrolling
 * stops, and a load-more request when it stops at the end of the list.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The last dragging value passed on, so onDraggingChanged fires only when it flips and not on
     * every state change.
     */
    private boolean dragging;

    public abstract void onLoadMore();

    public abstract void onDraggingChanged(boolean dragging);

    public abstract void onVisiblePosition(int position);

    public abstract void onScrollEvent();

    /** Every scroll delta; nothing by default. */
    public void onScrollChanged(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // SETTLING counts as not dragging, so a fling ends the drag as soon as the finger lifts.
        boolean nowDragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
        if (nowDragging != dragging) {
            dragging = nowDragging;
            onDraggingChanged(dragging);
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int last = lastVisiblePosition(recyclerView.getLayoutManager());
            // The last position is -1 when no item is visible or the layout manager is of another
            // kind; such a position is not reported.
            if (last >= 0) {
                onVisiblePosition(last);
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Load-more needs both the last item visible and the list unable to scroll down; for
            // example, 20 items with last position 19 at the bottom calls onLoadMore, while a
            // partly visible last item that can still scroll does not.
            if (adapter != null && adapter.getItemCount() > 0 && last >= adapter.getItemCount() - 1
                    && !recyclerView.canScrollVertically(1)) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrollEvent runs before the per-delta hook on every scroll step.
        onScrollEvent();
        onScrollChanged(recyclerView, dx, dy);
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int max = -1;
            // Passing null lets the manager build the array, one last position per span; for spans
            // of [7, 9] the result is 9.
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }
}

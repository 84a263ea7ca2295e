/*
 * Starts paging when a downward scroll brings the last visible item within a configured distance
 * of the list end. state starts at 0, and 1 means loading. From state 0 or 2, nearing the end
 * starts loading, and from state 2 resume does too. Every change is passed to the holder wrapper,
 * and entering state 1 calls each LoadMoreCallback.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LoadMoreListener extends RecyclerView.OnScrollListener {
    private PageInfo config;
    private List<LoadMoreCallback> listeners;
    private int lastTotal;
    private LayoutManagerHelper layoutHelper;
    private LoadMoreHolderWrapper stateListener;
    private int state;

    public LoadMoreListener(LayoutManagerHelper layoutHelper, PageInfo config, LoadMoreHolderWrapper stateListener, List<LoadMoreCallback> listeners) {
        this.layoutHelper = layoutHelper;
        this.config = config;
        this.stateListener = stateListener;
        this.listeners = listeners;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls are ignored; dy 0 still goes on to the checks.
        if (dy < 0) {
            return;
        }
        int lastVisible = this.layoutHelper.findLastVisiblePosition();
        // In state 2, nothing happens while the last visible position equals the one from the
        // previous event.
        if (this.state == 2 && this.lastTotal == lastVisible) {
            return;
        }
        // Example: 50 items with getPages 3 give a threshold of 46, so a last visible position of
        // 46 or more triggers loading.
        if (lastVisible >= (this.layoutHelper.getItemCount() - 1) - this.config.getPages()) {
            if (this.state == 0 || this.state == 2) {
                setState(1);
            }
        }
        // Stores this event's last visible position for the state 2 check above.
        this.lastTotal = lastVisible;
    }

    // Entering state 1 asks every callback to load more
    public void setState(int newState) {
        // Setting the current state again does nothing, so the callbacks run once each time state
        // 1 is entered.
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        this.stateListener.setState(newState);
        if (this.state == 1) {
            for (LoadMoreCallback loadMoreCallback : this.listeners) {
                loadMoreCallback.onLoadMore();
            }
        }
    }

    /**
     * Only state 2 restarts loading; in states 0 and 1 this does nothing.
     */
    public void resume() {
        if (this.state == 2) {
            setState(1);
        }
    }

    public interface LoadMoreCallback {
        void onLoadMore();
    }
}

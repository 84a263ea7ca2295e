/*
 * Watches a RecyclerView's scrolling and, when scrolling comes to rest, asks the
 * SmartRefreshLayout load-more listener for more items if few remain past the visible ones. An
 * AtomicBoolean keeps at most one load pending. checkLoadMore sets it before calling the loader,
 * and only setLoading clears it, so the owner must call setLoading(false) when a load ends or no
 * later load will start. Between these checks, onScrolled records the scroll direction and moves a
 * position marker.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean isScrollingDown = false;
    private SmartRefreshLayout refreshLayout;
    private OnLoadMoreListener loader;
    /**
     * Set to true just before onLoadMore is called; while it is true, checkLoadMore starts
     * nothing.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private int lastLoadedPosition = 0;
    private int threshold;

    public LoadMoreScrollListener(SmartRefreshLayout refreshLayout, OnLoadMoreListener loader, int threshold) {
        this.refreshLayout = refreshLayout;
        this.loader = loader;
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Without an adapter there is no item count to compare against, so idle and drag events
        // are ignored.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // check need loadmore;
                checkLoadMore(recyclerView);
                break;
            }

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                highlightCurrentItem(recyclerView);
                break;
            }
        }
    }

    public void checkLoadMore(RecyclerView recyclerView) {
        int[] positions = CommonUtils.getCompletelyVisiblePositions(recyclerView);
        // A negative entry means no item is fully shown, for example in an empty or not yet
        // laid-out list, so no load is attempted.
        if (positions[0] < 0 || positions[1] < 0) {
            return;
        }

        int[] visibleIndex = CommonUtils.getVisiblePositions(recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int item_count = adapter.getItemCount();

        // Loads when four or fewer items lie past visibleIndex[1]. With 20 items and
        // visibleIndex[1] = 16, 20 - 16 = 4 triggers a load, while 15 leaves 5 and does not. A
        // missing refresh layout disables loading entirely.
        if (refreshLayout != null && !isLoading.get() && item_count - visibleIndex[1] <= 4) {
            isLoading.set(true);
            loader.onLoadMore(refreshLayout);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy is a scroll toward later items; a dy of zero or less counts as not
        // scrolling down.
        if (dy > 0) {
            isScrollingDown = true;
        } else {
            isScrollingDown = false;
        }
        int[] positions = CommonUtils.getCompletelyVisiblePositions(recyclerView);

        // While scrolling down, move the marker to the last visible position on first use or once the first visible item reaches it.
        if (isScrollingDown && (lastLoadedPosition == 0 || (positions[0] >= lastLoadedPosition))) {
            lastLoadedPosition = positions[1];
        }
    }


    private void highlightCurrentItem(RecyclerView recyclerView) {
        int currentDisplayPos = VideoPlayerManager.getInstance().getPosition();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentDisplayPos);
        if (holder != null) {
            View current = holder.itemView;
        }
    }

    public void setLoading(boolean loading) {
        if (isLoading != null) {
            isLoading.set(loading);
        }
    }
}

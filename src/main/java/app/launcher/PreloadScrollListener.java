/*
 * On each scroll, tracks the visible item range and calls onViewAttachedToWindow on the holder of
 * each item that comes into view. On the first scroll, and on the first scroll after the range was
 * reset, every visible position counts as new. After that, only positions gained at the top while
 * scrolling up, or at the bottom while scrolling down, are reported. The two fields keep the last
 * first and last positions seen, and -1 means unknown.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PreloadScrollListener extends RecyclerView.OnScrollListener {
    private LayoutManagerHelper layoutHelper;
    private int firstVisible = -1;
    private int lastVisible = -1;

    public PreloadScrollListener(LayoutManagerHelper layoutHelper) {

        this.layoutHelper = layoutHelper;
    }

    private void updateItemVisibility(RecyclerView recyclerView, int pos) {
        // Skips any position that has no laid-out view, or whose view is not inside a holder.
        View view = layoutHelper.findViewByPosition(pos);
        if (view != null) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            if (holder != null) {
                PresenterCardViewHolder cardViewHolder = (PresenterCardViewHolder) holder;
                // Every holder in the list must be a PresenterCardViewHolder, or this cast throws.
                cardViewHolder.onViewAttachedToWindow(view);
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int start = layoutHelper.findFirstVisiblePosition();
        int end = layoutHelper.findLastVisiblePosition();
        // An empty or unmeasured list resets both fields, so the next scroll reports every visible
        // item again.
        if (start == -1 || end == -1) {
            firstVisible = -1;
            lastVisible = -1;
            return;
        }
        // dy is positive while scrolling toward later items.
        final boolean down = dy > 0;
        if (firstVisible == -1) firstVisible = start;
        if (lastVisible == -1) {
            lastVisible = end;
            for(int i=firstVisible;i<=lastVisible;i++){
                updateItemVisibility(recyclerView,i);
            }
        }

        // Example scrolling up: with firstVisible at 10 and start at 7, positions 9, 8 and 7 are
        // reported; with start at 9, only 9 is. Scrolling down only updates the stored first
        // position.
        if (firstVisible != start) {
            if (!down && firstVisible > start) {
                if (firstVisible - start > 1) {
                    for (int i = firstVisible - 1; i >= start; i--) {
                        updateItemVisibility(recyclerView, i);
                    }
                } else {
                    updateItemVisibility(recyclerView, start);
                }
            }
            firstVisible = start;
        }

        // Example scrolling down: with lastVisible at 20 and end at 23, positions 21, 22 and 23
        // are reported.
        if (lastVisible != end) {
            if (down && end > lastVisible) {
                if (end - lastVisible > 1) {
                    for (int i = lastVisible + 1; i <= end; i++) {
                        updateItemVisibility(recyclerView, i);
                    }
                } else {
                    updateItemVisibility(recyclerView, end);
                }
            }
            lastVisible = end;
        }
    }
}

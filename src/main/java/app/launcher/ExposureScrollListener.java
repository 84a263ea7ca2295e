/*
 * Reports how much of each list item has been exposed as the list scrolls, passing a rounded
 * percentage to the item's PresenterCardViewHolder. On the first scroll event with visible items,
 * it reports each visible item above the last as fully shown and the last item by its visible
 * share. After that it tracks the furthest top and bottom positions reached. Scrolling down
 * reports the items passed since the last bottom position, and scrolling up does the same toward
 * the top. The RecyclerView is taken from the first onScrolled call.
 */
package app.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExposureScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private View currentView;
    private LayoutManagerHelper helper;
    /**
     * -1 means no position has been recorded yet, for this field and the two below.
     */
    private int topPosition = -1;
    private int bottomPosition = -1;
    /**
     * Together with currentView, caches the most recent view lookup.
     */
    private int cachedPosition = -1;
    private Rect visibleRect = new Rect();

    public ExposureScrollListener(LayoutManagerHelper helper) {
        this.helper = helper;
    }

    public void setHelper(LayoutManagerHelper helper) {
        this.helper = helper;
    }

    // Views scrolled past count as fully visible; the edge view reports its visible share
    private void updateExposure(int position, boolean scrollDown) {
        if (scrollDown) {
            int i = this.bottomPosition;
            // Example: bottomPosition 3 and last visible 6 report items 3, 4 and 5 at 100, then
            // item 6 by its share, and bottomPosition becomes 6.
            if (position - i >= 1) {
                while (i < position) {
                    reportItem(i, 100);
                    i++;
                }
                reportItem(position, -1);
            } else if (position == i) {
                reportItem(position, -1);
            } else if (position < i) {
                reportItem(position, -1);
            }
            // Set even when the list moved back up, so the next downward step counts from here.
            this.bottomPosition = position;
            return;
        }
        int top = this.topPosition;
        // Mirror of the downward case: topPosition 5 and first visible 2 report items 5, 4 and 3
        // at 100, then item 2 by its share.
        if (top - position >= 1) {
            while (top > position) {
                reportItem(top, 100);
                top--;
            }
            reportItem(position, -1);
        } else if (top == position) {
            reportItem(position, -1);
        } else if (top < position) {
            reportItem(position, -1);
        }
        this.topPosition = position;
    }

    private void reportItem(int position, int height) {
        View viewAt = getViewAt(position);
        if (viewAt == null) {
            return;
        }
        // -1 selects measuring. Example: a view measured at 400 px whose visible rect is 100 px
        // tall gives 25.
        if (height == -1) {
            viewAt.getGlobalVisibleRect(this.visibleRect);
            Rect rect = this.visibleRect;
            notifyProgress(viewAt, ((Math.abs(rect.top - rect.bottom) * 1.0f) / viewAt.getMeasuredHeight()) * 100.0f);
            return;
        }
        notifyProgress(viewAt, 100.0f);
    }

    private void notifyProgress(View itemView, float progress) {
        if (this.recyclerView == null) {
            return;
        }
        // Math.rint rounds to the nearest integer, with halves going to the even neighbour.
        int rint = (int) Math.rint(progress);
        RecyclerView.ViewHolder viewHolder = this.recyclerView.findContainingViewHolder(itemView);
        if (viewHolder != null) {
            ((PresenterCardViewHolder) viewHolder).onViewProgress(itemView, rint);
        }
    }

    private View getViewAt(int position) {

        // A cached null is looked up again, while a non-null view for the same position is reused
        // as is.
        if(this.cachedPosition == position) {
            if(this.currentView == null) {
                this.currentView = this.helper.findViewByPosition(position);
            }
        } else {
            this.currentView = this.helper.findViewByPosition(position);
            this.cachedPosition = position;
        }
        return this.currentView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }

        // A scroll with dy 0 is treated as upward.
        boolean scrollDown = dy > 0;
        int first = this.helper.findFirstVisiblePosition();
        int last = this.helper.findLastVisiblePosition();

        // Nothing is reported when either bound is -1.
        if (first == -1 || last == -1) {
            return;
        }

        if (this.topPosition == -1) {
            this.topPosition = first;
        }
        if (this.bottomPosition == -1) {
            this.bottomPosition = last;
            // The first event counts every item from the top to just above the last as fully
            // shown.
            for (int i = this.topPosition; i < this.bottomPosition; i++) {
                reportItem(i, 100);
            }
            reportItem(last, -1);
        }
        if (scrollDown) {
            updateExposure(last, true);
        } else {
            updateExposure(first, false);
        }
    }
}

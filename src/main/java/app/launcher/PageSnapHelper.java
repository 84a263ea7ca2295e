/*
 * Snaps a RecyclerView so that the target item's left edge lines up with the parent and never
 * moves along y. It reports a page change when a snap calculation finds the target already at left
 * 0, or the last item touching the right edge. The last reported position is kept, so each page is
 * reported once per change.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PageSnapHelper extends LinearSnapHelper {

    PageChangeListener listener;

    /**
     * Starts at 0, so position 0 is not reported until some other page has been reported first.
     */
    int lastPosition = 0;

    public PageSnapHelper setListener(PageChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }
    }

    /**
     * 以目标项左边缘作为吸附距离；目标项贴左边或最后一项贴右边时回调翻页
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distanceOut = {0, 0};

        int pvj = ((RecyclerView.LayoutParams) targetView.getLayoutParams()).getViewLayoutPosition();
        int left = targetView.getLeft();
        int right = targetView.getRight();
        int pvjCount = layoutManager.getItemCount();
        int parentWath = ((ViewGroup) targetView.getParent()).getMeasuredWidth();
        // The last item may be unable to reach left 0. It counts as reached when its right edge
        // equals the parent's measured width, e.g. right 1080 in a 1080 px parent.
        boolean isLastItemAtEnd = pvj == pvjCount - 1 && right == parentWath;

        // Scrolling by left brings the target's left edge to x 0; e.g. left 240 scrolls 240 px
        // forward.
        distanceOut[0] = left;
        distanceOut[1] = 0;
        if (listener != null && lastPosition != pvj && (distanceOut[0] == 0 || isLastItemAtEnd)) {
            lastPosition = pvj;
            listener.onPageSelected(pvj);
        }
        return distanceOut;
    }

    public interface PageChangeListener {
        public void onPageSelected(int index);
    }
}

/*
 * Adapts a StaggeredGridLayoutManager to LayoutManagerHelper. The manager reports visible
 * positions per span, and this class reduces them to a single first value and a single last value.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredLayoutHelper implements LayoutManagerHelper {

    private StaggeredGridLayoutManager layoutManager;
    private int spanCount;

    public StaggeredLayoutHelper(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The span count is read once here, so findLastVisiblePosition uses the count the manager
        // had at construction.
        this.spanCount = layoutManager.getSpanCount();
    }

    @Override
    public int findFirstVisiblePosition() {
        // Passing null makes the manager allocate an array with one entry per span. Index 0 is the
        // first span, so spans [4, 5, 3] give 4.
        int[] firstVisible = layoutManager.findFirstVisibleItemPositions(null);
        return firstVisible[0];
    }

    @Override
    public int findLastVisiblePosition() {
        int[] lastVisible = layoutManager.findLastVisibleItemPositions(null);
        // Example with 3 spans: last positions [9, 11, 10] give 10.
        int polled = lastVisible[spanCount - 1];// position in the last span
        return polled;
    }

    @Override
    public View findViewByPosition(int position) {
        return layoutManager.findViewByPosition(position);
    }

    @Override
    public <T extends RecyclerView.Adapter> RecyclerView.LayoutManager attachAdapter(T adapter) {
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        return layoutManager.getItemCount();
    }
}

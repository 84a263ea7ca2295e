/*
 * Adapts a GridLayoutManager to LayoutManagerHelper. Visibility lookups and the item count go
 * straight to the manager. When attachAdapter gets a non-null adapter, it installs a span lookup
 * so that header rows fill the whole row and every other item takes one span. It then returns the
 * manager for the RecyclerView to use.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutHelper implements LayoutManagerHelper {

    private GridLayoutManager layoutManager;

    public GridLayoutHelper(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int findFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int findLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public View findViewByPosition(int position) {
        return layoutManager.findViewByPosition(position);
    }

    @Override
    public <T extends RecyclerView.Adapter> RecyclerView.LayoutManager attachAdapter(final T adapter) {
        if (adapter != null) {
            // Example with a span count of 3: a view type whose top two bits equal
            // Integer.MIN_VALUE gets 3 spans, and any other type gets 1.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // header items span the full row
                    return ViewTypeBits.getTypeFlag(viewType) == Integer.MIN_VALUE ? layoutManager.getSpanCount() : 1;
                }
            });
        }
        // If the adapter is null, the manager is returned with its current span lookup left as it
        // is.
        return layoutManager;
    }


    @Override
    public int getItemCount() {
        return layoutManager.getItemCount();
    }
}

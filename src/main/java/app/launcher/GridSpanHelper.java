/*
 * Installs a span-size lookup on a RecyclerView's grid layout and marks staggered-grid items as
 * full width. attachSpanLookup first forwards the attach to the given adapter, so any lookup that
 * adapter installs is the one captured as oldLookup. It then wraps that lookup so the caller's
 * SpanSizeLookup decides each position's span and can fall back to the old one. setFullSpan is the
 * staggered-grid counterpart, applied per holder.
 */
package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpanHelper {

    /**
     * Receives the grid and the lookup that was installed before the wrap, so an implementation
     * can delegate the positions it does not handle itself.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLm, final GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    public static void attachSpanLookup(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeLookup lookup) {
        // Runs before the lookup is read, so a lookup set by the wrapped adapter during its attach
        // is captured below rather than overwriting the wrapper afterwards.
        adapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager rlm = recyclerView.getLayoutManager();
        if (rlm instanceof GridLayoutManager) {
            final GridLayoutManager gridLm = (GridLayoutManager)rlm;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLm.getSpanSizeLookup();
            gridLm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return lookup.getSpanSize(gridLm, oldLookup, position);
                }
            });
            // update the span count to pick our new span size lookup if necessary.
            gridLm.setSpanCount(gridLm.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params carry a full-span flag; under any other layout manager
        // the call does nothing.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

}

/*
 * Puts header views before a wrapped adapter's items by shifting every inner position by the
 * header count. Each header gets its own view type, counted up from Integer.MIN_VALUE, so
 * onCreateViewHolder can tell which header a type belongs to. Other types, and all binding, go to
 * the inner adapter with the header count subtracted. Changes reported by the inner adapter are
 * forwarded with the same shift.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts header views before its items. Positions below the header count
 * are headers, which the grid excludes from spacing and lets span a whole row.
 */
public class GridItemChecker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types are this value plus the header index. The inner adapter's own view types
     * must not fall in that range, or they would be taken for headers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public GridItemChecker(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // Inner positions are reported with the header count added. Example: with 2 headers, an
        // insert at inner position 0 is announced at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh rather than a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // A full refresh is needed because every inner item's position shifts by one and a new
        // view type appears.
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** True for header positions. */
    public boolean isExcluded(int position) {
        return position >= 0 && position < headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isExcluded(position)) {
            return TYPE_HEADER_BASE + position;
        }
        // Example: with 2 headers, position 5 is asked of the inner adapter as position 3.
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            View header = headers.get(viewType - TYPE_HEADER_BASE);
            // A header with no layout params is given full width and wrap-content height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers have nothing to bind; their views are shown as they were added.
        if (!isExcluded(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}

/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them. Positions run as headers, then wrapped items, then footers. Each header or footer
 * gets its own view type from its key in a SparseArray, and wrapped positions are shifted by the
 * header count before being passed on. On a grid, headers and footers take the full span count; on
 * a staggered grid their holders are set to full span when attached.
 */
package app.launcher;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((BaseViewHolder) holder);
    }

    /**
     * Base view type for headers: the n-th header added gets TYPE_HEADER_STEP + n, so the third
     * gets 100002. View types of the wrapped adapter must not collide with these keys.
     */
    public static final int TYPE_HEADER_STEP = 100000;

    /**
     * Keyed by view type. SparseArray keeps its keys sorted, and addHeader keys only grow, so
     * keyAt(i) returns the i-th header in insertion order.
     */
    private SparseArray<View> headers = new SparseArray<>();
    private SparseArray<View> footers = new SparseArray<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // A view type that is a header or footer key gets a plain holder around the stored view.
        // Any other type is created by the wrapped adapter, whose holders must be BaseViewHolder
        // for the cast.
        if (headers.get(viewType) != null) {
            return BaseViewHolder.createViewHolder(parent.getContext(), headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return BaseViewHolder.createViewHolder(parent.getContext(), footers.get(viewType));
        } else {
            return (BaseViewHolder) wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 wrapped items, position 8 maps to footer index 8 - 2 - 5 = 1.
            return footers.keyAt(position - getHeaderCount() - getWrappedItemCount());
        } else {
            return wrappedAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // header views need no binding
        } else if (isFooterPosition(position)) {
            // footer views need no binding
        } else {
            // Header and footer holders are left unbound. Wrapped items are bound at position
            // minus header count, so position 3 with 2 headers binds wrapped item 1.
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer types span the whole row. Other positions use the lookup the grid had
        // before the wrap, or 1 when there was none.
        GridSpanHelper.attachSpanLookup(wrappedAdapter, recyclerView, new GridSpanHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(final GridLayoutManager gridLm, final GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                final int type = getItemViewType(position);
                if (headers.get(type) != null) {
                    return gridLm.getSpanCount();
                } else if (footers.get(type) != null) {
                    return gridLm.getSpanCount();
                } else if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                } else {
                    return 1;
                }
            }
        });
    }

    public void onHolderAttached(BaseViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        // The layout position decides whether the holder is a header or footer, because the
        // staggered grid's full-span flag must be set on that holder's own layout params.
        final int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            GridSpanHelper.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(final int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(final int position) {
        // Positions at or beyond the header count plus the wrapped item count are footers. Callers
        // test isHeaderPosition first, so header positions never reach this check.
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    public void addHeader(View view) {
        // The key uses the current header count, so successive headers get keys 100000, 100001 and
        // so on.
        headers.put(TYPE_HEADER_STEP + headers.size(), view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }
}

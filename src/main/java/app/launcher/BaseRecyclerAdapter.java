/*
 * Generic RecyclerView adapter that lays rows out as header views, then data items, then footer
 * views, and routes item clicks to typed listeners. Headers and footers are stored as ready-made
 * views keyed by view type in two sparse arrays. All data rows report view type 0, which
 * subclasses map to a layout through getDataItemViewType and fill in bindItem. Clicks arrive
 * either through per-row listeners set at bind time or through a GestureDetector fed by the
 * adapter acting as an item-touch listener. Both paths end in dispatchClick or dispatchLongClick,
 * which find the row position from the holder stored in the view's tag.
 */
package app.launcher;

import androidx.collection.SparseArrayCompat;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T>
        extends RecyclerView.Adapter
        implements RecyclerView.OnItemTouchListener
{
    private Context context;
    /**
     * Header views keyed by view type; index order in the array is the on-screen order, since
     * getItemViewType reads keyAt(position).
     */
    private SparseArrayCompat<View> headers = new SparseArrayCompat();
    private SparseArrayCompat<View> footers = new SparseArrayCompat();
    private LayoutInflater inflater;
    /**
     * May be null, which counts as zero items. If a list was given to the constructor, that same
     * list object is cleared and refilled by setData.
     */
    private List<T> data;
    private GestureDetector gestureDetector;
    private OnItemClickListener<T> clickListener;
    private OnItemLongClickListener<T> longClickListener;
    private boolean clickDisabled;
    /**
     * The child under the latest intercepted touch; the gesture callbacks get only a MotionEvent,
     * so they dispatch to this view.
     */
    private View touchedView;
    /**
     * Set while dispatchClick calls performClick, so the nested dispatchClick that performClick
     * triggers through ClickListener returns at once and the item listener fires once per click.
     */
    private boolean dispatchingClick;
    /**
     * Same guard for long clicks, around performLongClick in dispatchLongClick.
     */
    private boolean dispatchingLongClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CachingViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Staggered grids take full span from each item's own layout params, so it is set each
        // time a holder is attached.
        setFullSpan((CachingViewHolder)viewHolder);
    }

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two headers, one data item and one footer, position 1 returns the second
        // header's key, position 2 returns 0, and position 3 reads footer index 3 - 2 - 1 = 0.
        if (isHeaderPosition(position)) {
            return this.headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            return this.footers.keyAt(position - getHeaderCount() - getDataCount());
        }

        // Every data row shares type 0; createHolder later passes that 0 to getDataItemViewType to
        // pick the layout.
        return 0;
    }

    // Headers and footers take the full span of a grid.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)layoutManager;
            // The previous lookup is kept so data rows keep whatever span sizes it gave.
            GridLayoutManager.SpanSizeLookup spanLookup = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position) {
                    int viewType = BaseRecyclerAdapter.this.getItemViewType(position);
                    if (BaseRecyclerAdapter.this.headers.get(viewType) != null || BaseRecyclerAdapter.this.footers.get(viewType) != null) {
                        // Example: with a span count of 3, a header or footer row takes all 3
                        // columns, while a data row gets the wrapped lookup's answer, or 1 if
                        // there was none.
                        return manager.getSpanCount();
                    }
                    return (spanLookup != null) ? spanLookup.getSpanSize(position) : 1;
                }
            });
            manager.setSpanSizeLookup(manager.getSpanSizeLookup());
        }
    }

    public void setFullSpan(CachingViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
            }
        }
    }

    public int getHeaderCount() {
        return this.headers.size();
    }

    public int getFooterCount() {
        return this.footers.size();
    }

    private boolean isHeaderPosition(int position) {
        return (position < getHeaderCount());
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past headers plus data counts as a footer; with 2 headers and 3 items
        // that is 5 and up.
        return (position >= getHeaderCount() + getDataCount());
    }

    protected T getItem(int position) {
        // Converts an adapter position to a data index by subtracting the header count, so with 2
        // headers position 2 reads data[0]; null data gives a null item.
        return (T)((this.data == null) ? null : this.data.get(position - getHeaderCount()));
    }

    public CachingViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer holders wrap the stored view itself rather than inflating a layout.
        if (this.headers.get(viewType) != null)
            return CachingViewHolder.createFromView(this.context, this.headers.get(viewType));
        if (this.footers.get(viewType) != null) {
            return CachingViewHolder.createFromView(this.context, this.footers.get(viewType));
        }
        // Data rows arrive here with viewType 0; the subclass turns it into a layout resource,
        // inflated without attaching to the parent.
        int res = getDataItemViewType(viewType);
        return CachingViewHolder.createFromInflater(this.inflater, viewGroup, res);
    }

    public void bindHolder(CachingViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // A row counts as header or footer only if its position is in that range and its type maps
        // to a stored view; such rows go to the bind hooks and get no click tag or listeners.
        if ((isHeaderPosition(position) || isFooterPosition(position)) && (this.headers.get(viewType) != null || this.footers
                .get(viewType) != null)) {

            if (this.headers.get(viewType) != null) {
                onBindHeader(viewHolder, position);
            } else if (this.footers.get(viewType) != null) {
                onBindFooter(viewHolder, position);
            }

            return;
        }

        View itemView = viewHolder.itemView;
        // The holder is stored in the tag so the dispatch methods can read the row's current
        // layout position from whichever view they receive.
        itemView.setTag(ResourceIds.Id.tag_click, viewHolder);
        setupClickListeners(itemView);
        bindItem(viewHolder, getItem(position), position);
    }

    private void setupClickListeners(View itemView) {
        if (this.clickDisabled) {
            return;
        }

        if (this.clickListener != null) {
            // A fresh listener is set on every bind, replacing any left on this recycled view.
            itemView.setOnClickListener(new ClickListener());
        }
        if (this.longClickListener != null) {
            itemView.setOnLongClickListener(new LongClickListener());
        }
    }

    public abstract void bindItem(CachingViewHolder viewHolder, T item, int position);

    @Override
    public int getItemCount() {
        // Positions run headers first, then data, then footers.
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    public int getDataCount() {
        return (this.data == null) ? 0 : this.data.size();
    }

    public void setData(List<T> data) {
        // Copies into the existing list rather than keeping the argument, creating an ArrayList if
        // none existed, then redraws every row.
        this.data = ensureList(this.data);
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public abstract int getDataItemViewType(int viewType);

    private List<T> ensureList(List<T> data) {
        return (data == null) ? new ArrayList<>() : data;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Recorded so the gesture callbacks, which receive only the event, know which row was
        // touched.
        this.touchedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
        int position = recyclerView.getChildLayoutPosition(this.touchedView);
        // Touches on header and footer rows are left to the RecyclerView and its children.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return false;
        }
        // Intercepts only when a row is under the finger, a click listener exists and the detector
        // consumes the event; otherwise the event continues to the child views.
        return (this.touchedView != null && this.clickListener != null && this.gestureDetector
                .onTouchEvent(event));
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Feeds the rest of an intercepted gesture to the detector so that taps and long presses
        // are still recognised.
        this.gestureDetector.onTouchEvent(event);
    }

    private void dispatchClick(View v) {
        // The dispatchingClick check makes the nested call from performClick below return early.
        if (v == null || this.clickListener == null || this.dispatchingClick) {
            return;
        }

        CachingViewHolder viewHolder = (CachingViewHolder)v.getTag(ResourceIds.Id.tag_click);
        // Views never bound as data rows carry no holder in the tag and are ignored.
        if (viewHolder == null) {
            return;
        }

        this.dispatchingClick = true;
        try {
            // Runs the view's own click handling while the guard is set.
            v.performClick();
        } finally {
            this.dispatchingClick = false;
        }
        // The position is read after performClick from the tagged holder; getItem then removes the
        // header offset, and the view's id is passed as the id.
        int position = viewHolder.getLayoutPosition();
        this.clickListener.onItemClick(v, getItem(position), position, v.getId());
    }

    private boolean dispatchLongClick(View v) {
        if (v == null || this.longClickListener == null || this.dispatchingLongClick) {
            return false;
        }

        CachingViewHolder viewHolder = (CachingViewHolder)v.getTag(ResourceIds.Id.tag_click);
        if (viewHolder == null) {
            return false;
        }

        this.dispatchingLongClick = true;
        try {
            v.performLongClick();
        } finally {
            this.dispatchingLongClick = false;
        }
        int position = viewHolder.getLayoutPosition();
        // The listener's answer becomes the long-click result returned to LongClickListener.
        return this.longClickListener.onItemLongClick(v, getItem(position), position, v.getId());
    }

    /**
     * Empty hooks; subclasses override them to fill header and footer rows.
     */
    protected void onBindHeader(CachingViewHolder viewHolderHeader, int position) {}

    protected void onBindFooter(CachingViewHolder viewHolderFooter, int position) {}

    public static interface OnItemLongClickListener<T>
    {
        boolean onItemLongClick(View view, T item, int position, long id);
    }

    public static interface OnItemClickListener<T>
    {
        void onItemClick(View view, T item, int position, long id);
    }

    class GestureListener
            extends GestureDetector.SimpleOnGestureListener
    {
        private GestureListener() {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns false, so the detector does not report the tap as consumed.
            BaseRecyclerAdapter.this.dispatchClick(BaseRecyclerAdapter.this.touchedView);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseRecyclerAdapter.this.dispatchLongClick(BaseRecyclerAdapter.this.touchedView);
        }
    }

    class ClickListener
            implements View.OnClickListener
    {
        private ClickListener() {}

        @Override
        public void onClick(View v) {
            BaseRecyclerAdapter.this.dispatchClick(v);
        }
    }

    class LongClickListener
            implements View.OnLongClickListener
    {
        private LongClickListener() {}

        @Override
        public boolean onLongClick(View v) {
            return BaseRecyclerAdapter.this.dispatchLongClick(v);
        }
    }
}

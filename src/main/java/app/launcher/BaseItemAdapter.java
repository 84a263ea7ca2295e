/*
 * Adapts an ObservableList to a BaseAdapter and observes the list, so every change callback ends
 * in notifyDataSetChanged. Subclasses supply createViewHolder; getView creates a holder once per
 * row view, stores it as a view tag, and reuses it when the view is recycled, then runs
 * bindViewHolder and the holder's onBind with the item at that position. setItemModel swaps lists,
 * moving the observer registration from the old list to the new one.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseItemAdapter<TItem> extends BaseAdapter implements ItemListAdapter, ObservableList.ListObserver<TItem> {
    /**
     * Tag key under which each row view keeps its holder; getView sets it whenever it creates a
     * view and reads it back on recycled ones.
     */
    public static final int VIEW_HOLDER_TAG = R.id.key_adapter_item_view_holder;
    protected ObservableList<TItem> itemModel;

    public BaseItemAdapter() {
        this(null);
    }

    /**
     * Registers as observer immediately, so a list passed here drives refreshes with no further
     * calls; a null list leaves the adapter empty.
     */
    public BaseItemAdapter(ObservableList<TItem> itemModel) {
        this.itemModel = itemModel;
        if (itemModel != null) {
            itemModel.addObserver(this);
        }
    }

    /**
     * Hook that runs before onBind on every getView call, for new and recycled views alike; the
     * default does nothing.
     */
    protected void bindViewHolder(ViewHolderFactory<TItem> viewHolder, int position, View view, ViewGroup parent) {
    }

    protected abstract ViewHolderFactory<TItem> createViewHolder();

    @Override
    public long getItemId(int position) {
        // Positions double as ids, and hasStableIds reports false because an id follows the slot,
        // not the item, once the list changes.
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemAdded(TItem item, int position) {
        refresh();
    }

    @Override
    public void onChanged() {
        refresh();
    }

    @Override
    public void onItemsAdded(List<TItem> list) {
        refresh();
    }

    @Override
    public void onItemRemoved(TItem item, int position) {
        refresh();
    }

    @Override
    public void onItemsRemoved(List<TItem> list) {
        refresh();
    }

    @Override
    public void onDataReset() {
        refresh();
    }

    @Override
    public void onItemReplaced(TItem itemRemoved, TItem itemAdded) {
        refresh();
    }

    @Override
    public void onItemsChanged(List<TItem> list) {
        refresh();
    }

    /**
     * Drops the observer registration when the adapter is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        if (this.itemModel != null) {
            this.itemModel.removeObserver(this);
        }
        super.finalize();
    }

    @Override
    @SuppressLint({"ViewTag"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderFactory<TItem> viewHolderFactory;
        if (view == null) {
            viewHolderFactory = createViewHolder();
            View itemView = viewHolderFactory.onCreateView(parent, false);
            itemView.setTag(VIEW_HOLDER_TAG, viewHolderFactory);
            view = itemView;
        } else {
            // A recycled view must have been created by this adapter's getView, otherwise the tag
            // is absent and the holder is null.
            viewHolderFactory = (ViewHolderFactory) view.getTag(VIEW_HOLDER_TAG);
        }
        bindViewHolder(viewHolderFactory, position, view, parent);
        // Reads through getItemModel, so a non-null list is required here; getCount reports 0 when
        // there is none.
        viewHolderFactory.onBind(getItemModel().getItem(position));
        return view;
    }

    @Override
    public int getCount() {
        if (this.itemModel == null) {
            return 0;
        }
        return this.itemModel.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.itemModel == null) {
            return null;
        }
        return this.itemModel.getItem(i);
    }

    public <TParam_ItemModel extends ObservableList<TItem>> TParam_ItemModel getItemModel() {
        return (TParam_ItemModel) this.itemModel;
    }

    /**
     * Unregisters from the old list before switching, so the adapter is never observing two lists
     * at once; a null list makes getCount return 0.
     */
    public void setItemModel(ObservableList<TItem> newItemModel) {
        if (this.itemModel != null) {
            this.itemModel.removeObserver(this);
        }
        this.itemModel = newItemModel;
        if (this.itemModel != null) {
            this.itemModel.addObserver(this);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
        refresh();
    }
}

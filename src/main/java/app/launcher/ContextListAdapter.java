/*
 * Adapter base like the activity-based one, but keyed on a Context and owning its own ArrayList
 * copy of the items. setItems copies without notifying, while replaceItems copies and then calls
 * notifyDataSetChanged. Later changes to the caller's list therefore don't reach the adapter until
 * one of them runs again. View types come from each item's getItemType and go, with the context,
 * to the subclass's createViewHolder; binding goes through the holder's DataBindable.bindData.
 */
package app.launcher;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ContextListAdapter extends RecyclerView.Adapter {
    protected List<RecyclerListItem> items;
    protected Context context;

    public ContextListAdapter(Context context, List<RecyclerListItem> items) {
        this.context = context;
        // The internal list must exist before setItems clears and fills it; the argument must not
        // be null, since addAll would throw.
        this.items = new ArrayList<>();
        setItems(items);
    }

    public void setItems(List<RecyclerListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(context, parent, viewType);
    }

    /**
     * Creates the view holder for the given view type
     */
    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // A null result, from a bad position or a null entry, skips binding; the cast requires
        // every holder to implement DataBindable.
        final RecyclerListItem data = getItem(position);
        if (data != null) {
            ((DataBindable) holder).bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public RecyclerListItem getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            RecyclerListItem item = null;
            // A failing get yields null instead of throwing into RecyclerView.
            try {
                item = items.get(position);
            } catch (Exception e) {
            }
            return item;
        }
        return null;
    }

    public void replaceItems(List<RecyclerListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // All visible rows are rebound, since no finer change range is known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            RecyclerListItem item = null;
            try {
                item = items.get(position);
            } catch (Exception e) {

            }
            if (item != null) {
                return item.getItemType();
            }
        }
        // An out-of-range position or a null item falls back to the default type 0.
        return super.getItemViewType(position);
    }
}

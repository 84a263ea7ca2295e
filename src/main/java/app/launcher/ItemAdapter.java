/*
 * RecyclerView adapter whose rows are ItemTypeProviders: each row's own type becomes its view
 * type, subclasses make the holder for that type, and holders that are CommonViewHolders bind the
 * row. The adapter copies the list it is given, so later changes to the caller's list show only
 * through updateItems, which replaces the copy and redraws every row.
 */
package app.launcher;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over ItemTypeProvider rows: the row's type picks the holder from createViewHolder, and
 * a CommonViewHolder binds the row itself. Keeps its own copy of the rows.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final List<ItemTypeProvider> items = new ArrayList<>();

    public ItemAdapter(Context context, List<ItemTypeProvider> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Final so every holder comes from createViewHolder, which also gets the adapter's
        // context.
        return createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemTypeProvider item = getItem(position);
        // Holders of other types get no binding here.
        if (holder instanceof CommonViewHolder && item != null) {
            ((CommonViewHolder) holder).bind(item);
        }
    }

    public void updateItems(List<ItemTypeProvider> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public ItemTypeProvider getItem(int position) {
        // Out-of-range positions give null rather than throwing, and getItemViewType turns that
        // null into type 0.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemTypeProvider item = getItem(position);
        return item == null ? 0 : item.getItemType();
    }
}

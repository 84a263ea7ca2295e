/*
 * RecyclerView adapter base that keeps an activity and a list of RecyclerListItem and builds rows
 * from them. getItemViewType returns each item's own getItemType. onCreateViewHolder passes that
 * type and the stored activity to the subclass's createViewHolder. onBindViewHolder hands the item
 * at the position to the holder's bindData.
 */
package app.launcher;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ActivityListAdapter extends RecyclerView.Adapter {
    protected Activity activity;
    protected List<RecyclerListItem> items;

    public ActivityListAdapter(Activity activity, List<RecyclerListItem> items) {
        super();
        this.activity = activity;
        setItems(items);
    }

    /**
     * Only the reference is stored, with no copy and no notify call, so the caller must trigger a
     * refresh; null reads as an empty list.
     */
    public void setItems(List<RecyclerListItem> items) {
        this.items = items;
    }

    /**
     * Final, so every subclass builds holders through createViewHolder with the activity in hand.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(activity, parent, viewType);
    }

    /**
     * To create ViewHolder by the given ViewType
     */
    public abstract RecyclerView.ViewHolder createViewHolder(Activity activity, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // getItem gives null for an out-of-range position or a null entry, and then nothing is
        // bound. The cast assumes every holder this adapter creates implements DataBindable.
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
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            RecyclerListItem item = items.get(position);
            if (item != null) {
                return item.getItemType();
            }
        }
        // An out-of-range position or a null item falls back to RecyclerView's default type, 0.
        return super.getItemViewType(position);
    }
}

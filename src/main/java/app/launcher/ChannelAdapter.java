/*
 * Feeds a list view with channel rows built from SearchChannelItem entries. setItems refills one
 * internal list, and getView inflates or reuses a row and stores its views in a ViewHolder.
 * bindView then sets the row's name from the optional ChannelNameProvider and copies the item's
 * selected flag onto the row. When four or fewer channels are shown, each newly inflated row gets
 * a minimum width of the screen width divided by the count, so the rows fill the screen.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    /**
     * One list object is kept for the adapter's life and refilled in place, so the lock taken in
     * getCount is always on the same object.
     */
    private List<SearchChannelItem> items = new ArrayList<>();
    private ChannelNameProvider nameProvider;
    private Context context;
    private int columnCount = 2;

    public ChannelAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public void setNameProvider(ChannelNameProvider nameProvider) {
        this.nameProvider = nameProvider;
    }

    /**
     * Replaces the contents, not the list itself; a null argument makes addAll throw after the old
     * items were already cleared. Nothing here notifies observers, so the caller refreshes the
     * view after changing items.
     */
    public final void setItems(List<SearchChannelItem> list) {
        if (items != null) {
            items.clear();
        }
        items.addAll(list);
    }

    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public SearchChannelItem getChannel(int index) {
        // An index at or past the end gives null; a negative index still reaches get and throws.
        if (items != null && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        SearchChannelItem item = items.get(index);
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(ChannelResources.ChannelLayoutIds.tersearch_channel_item, viewGroup, false);
            LinearLayout layout = view.findViewById(ChannelResources.ChannelViewIds.channel_layout);
            // with few channels, spread them over the full screen width
            if (items.size() <= 4) {
                // Worked out only when a row is inflated, so a reused row keeps the width it was
                // made with; for example, 1080 px across 3 items gives 360 px each.
                int minWidth = getScreenWidth() / items.size();
                if (minWidth > 0) {
                    layout.setMinimumWidth(minWidth);
                }
            } else {
                layout.setMinimumWidth(0);
            }
            holder = new ViewHolder();
            holder.root = view;
            holder.layout = layout;
            holder.nameView = view.findViewById(ChannelResources.ChannelViewIds.channel_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            view.setTag(holder);
        }
        bindView(holder, item);
        return view;
    }

    private void bindView(ViewHolder holder, SearchChannelItem item) {
        if (nameProvider != null) {
            holder.nameView.setText(nameProvider.getChannelName(item.id));
        }
        updateSelected(holder, item);
    }

    private void updateSelected(ViewHolder holder, SearchChannelItem item) {
        // Both states are set because rows are recycled and may still carry another item's
        // selection.
        if (item.isSelected()) {
            holder.root.setSelected(true);
        } else {
            holder.root.setSelected(false);
        }
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static class ViewHolder {
        View root;
        LinearLayout layout;
        TextView nameView;

        private ViewHolder() {
        }
    }
}

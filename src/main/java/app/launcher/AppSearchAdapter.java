/*
 * Keeps a full list of apps and shows only a leading slice of it in a list view, capped by a
 * limit. setItems replaces the full list, and updateVisibleItems rebuilds the slice, tells the
 * listener how many rows are shown and whether some were cut, then refreshes the view.
 * showAllItems raises the limit to the full count. Rows reuse their views through a holder stored
 * in each view's tag.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppSearchAdapter extends BaseAdapter {
    /**
     * Full list from setItems; visibleItems is rebuilt as a prefix of it, in the same order.
     */
    private List<AppInfo> allItems = new ArrayList();
    private AppListListener listener;
    /**
     * Default limit of 4 rows until setMaxVisibleCount or showAllItems changes it.
     */
    private int maxVisibleCount = 4;
    private LayoutInflater inflater;
    private List<AppInfo> visibleItems = new ArrayList();

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(ImageView imageView, TextView textView) {
            this.icon = imageView;
            this.label = textView;
        }
    }

    @Override
    public Object getItem(int i) {
        return getVisibleItem(i);
    }

    public AppSearchAdapter(Context context, AppListListener appListListener) {
        this.listener = appListListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        List<AppInfo> list = this.visibleItems;
        return list == null ? 0 : list.size();
    }

    public AppInfo getVisibleItem(int i) {
        return this.visibleItems.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppInfo appInfo = this.visibleItems.get(i);
        ViewHolder viewHolder;
        // A null view means there is no recycled row, so one is inflated and its holder stored in
        // the tag; a recycled row reads that holder back.
        if (view == null) {
            view = this.inflater.inflate(ResourceIds.Layout2.search_app_list_item, viewGroup, false);
            viewHolder = new ViewHolder((ImageView) view.findViewById(ResourceIds.Id.app_icon), (TextView) view.findViewById(ResourceIds.Id.app_label));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setImageDrawable(appInfo.icon);
        viewHolder.label.setText(appInfo.name);
        return view;
    }

    /**
     * The incoming elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach the adapter; a null list just empties it.
     */
    public void setItems(List<AppInfo> list) {
        if (this.allItems != null) {
            this.allItems.clear();
        }
        if (list != null) {
            this.allItems.addAll(list);
        }
        updateVisibleItems();
    }

    /**
     * The listener receives the visible count and whether items were cut off. Example: 6 apps with
     * a limit of 4 gives updateCardVisibility(4, true).
     */
    public void updateVisibleItems() {
        if (this.visibleItems != null) {
            this.visibleItems.clear();
        }
        boolean truncated = false;
        int size;
        if (this.allItems != null && !this.allItems.isEmpty()) {
            size = this.allItems.size();
            if (size > this.maxVisibleCount) {
                truncated = true;
                size = this.maxVisibleCount;
            }
            if (this.visibleItems == null) {
                this.visibleItems = new ArrayList(size);
            }
            for (int i = 0; i < size; i++) {
                this.visibleItems.add(this.allItems.get(i));
            }
        } else {
            size = 0;
        }
        if (this.listener != null) {
            this.listener.updateCardVisibility(size, truncated);
        }
        notifyDataSetChanged();
    }

    /**
     * The new limit only applies on the next updateVisibleItems or setItems call.
     */
    public void setMaxVisibleCount(int count) {
        this.maxVisibleCount = count;
    }

    /**
     * The limit becomes the current count, so the listener gets truncated false; a later setItems
     * with more apps is cut back to this count.
     */
    public void showAllItems() {
        this.maxVisibleCount = this.allItems.size();
        updateVisibleItems();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}

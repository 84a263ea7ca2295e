/*
 * Maps view type 0, the type NotificationCleanData reports, to an inflated clean-item layout
 * wrapped in a NotificationCleanViewHolder. Any other type inflates nothing and yields a null
 * holder.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CleanViewHolderFactory {
    public static RecyclerView.ViewHolder createCleanViewHolder(Activity activity, ViewGroup parent, int viewType) {
        View item = createCleanItemView(activity, parent, viewType);
        RecyclerView.ViewHolder viewHolder = null;
        if (item != null) {
            switch (viewType) {
                case 0:
                    viewHolder = new NotificationCleanViewHolder(activity, item);
                    break;
            }
        }
        return viewHolder;
    }

    private static View createCleanItemView(Context context, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is still passed so layout params resolve.
                return LayoutInflater.from(context).inflate(AppResources.layout.nm_layout_item_notify_clean, parent, false);
        }
        return null;
    }
}

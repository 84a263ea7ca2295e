/*
 * Builds the settings list rows. View types 0, 1 and 2 inflate the group header layout and get a
 * GroupViewHolder; type 3 inflates the child layout and gets a ChildViewHolder. The numbers match
 * what the rows use: ChildSettingItem returns 3, and GroupViewHolder switches on 0, 1 and 2 to
 * pick its title. Any other type inflates nothing, and createViewHolder then returns null.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A class that is required to create all the viewholder needed to
 * describe the setting that related to notification
 */
public class SettingViewHolderFactory {
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        View item = createView(context, parent, viewType);
        RecyclerView.ViewHolder viewHolder = null;
        // The holder switch runs only after a view was inflated, so both switches must list the
        // same types.
        if (item != null) {
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                    viewHolder = new GroupViewHolder(context, item);
                    break;
                case 3:
                    viewHolder = new ChildViewHolder(context, item);
                    break;
            }

        }
        return viewHolder;
    }

    public static View createView(Context context, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 2:
                // attachToRoot is false because RecyclerView attaches rows itself.
                return LayoutInflater.from(context).inflate(AppResources.layout.nm_layout_notify_setting_group, parent, false);
            case 3:
                return LayoutInflater.from(context).inflate(AppResources.layout.nm_layout_notify_setting_child, parent, false);
        }
        return null;
    }
}

/*
 * Creates list rows for permission items. View type 0, the type PermissionItem reports, inflates
 * the permission row layout and wraps it in PermissionItemViewHolder; any other type yields a null
 * holder.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PermissionViewHolderFactory {
	private static View createItemView(Context context, ViewGroup parent,
									   int viewType) {
		View view = null;
		switch (viewType) {
			case 0 : {
				// Inflated against parent for layout params but not attached, since RecyclerView
				// adds the row itself.
				view = LayoutInflater.from(context).inflate(JunkCleanerResourceIds.LayoutIds.item_common_permission, parent, false);
			}
			break;
			default:
				break;
		}
		return view;
	}

	public static RecyclerView.ViewHolder createViewHolder(Context context,
												  ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View itemView = createItemView(context, parent, viewType);
		switch (viewType) {
			case 0: {
				viewHolder = new PermissionItemViewHolder(itemView);
				break;
			}
			default:
				break;
		}
		return viewHolder;
	}
}

/*
 * Shows a list of AuthorizeItem rows, each with a title and a checkbox image for its selected
 * flag. setItems supplies the list and redraws every row. A row tap goes to the
 * AuthorizeItemListener, which is told whether the tapped item was selected. updateSelection
 * writes a new flag back and redraws that one row. With no list set, the count is zero and nothing
 * binds.
 */
package app.launcher;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AuthorizeItemAdapter extends RecyclerView.Adapter<AuthorizeItemAdapter.ItemViewHolder> {

	private List<AuthorizeItem> items;
	private LayoutInflater inflater;
	private AuthorizeItemListener listener;


	public AuthorizeItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<AuthorizeItem> items) {
		// The caller's list is kept by reference, so later changes to it appear only after a
		// notify call.
		this.items = items;
		notifyDataSetChanged();
	}

	public void setListener(AuthorizeItemListener listener) {
		this.listener = listener;
	}

	public void updateSelection(int position, boolean selected) {
		// An index at or beyond the list size skips the change, but the row at that position is
		// still notified.
		if (items != null && items.size() > position)
			items.get(position).setSelected(selected);
		notifyItemChanged(position);
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private ImageView iconView;

		public ItemViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(2131296482);
			iconView = (ImageView) itemView.findViewById(2131296483);
		}
	}

	public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(2131492943, parent, false);
		return new ItemViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		bindItem(holder, position);
	}

	public void bindItem(ItemViewHolder holder, final int position) {
		if (items != null && items.size() > 0) {
			final AuthorizeItem item = items.get(position);
			holder.titleView.setText(item.getTitle());
			boolean selected = item.isSelected();
			holder.iconView.setImageResource(selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The flag is read at tap time, not bind time. The tap itself does not
						// change it, so the row's state changes only through setSelected, for
						// example via updateSelection.
						if (item.isSelected()) {
							listener.onItemDeselected(v, position, item);
						} else {
							listener.onItemSelected(v, position, item);
						}
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}

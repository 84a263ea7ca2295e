/*
 * Shows the items of a clean in progress as plain rows without checkboxes, filling each row
 * through bindItem, the binder JunkGroupAdapter also uses for its checkable children.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The items being cleaned, one row each. Ids follow the item, so rows keep their id while others
 * are removed.
 */
public class JunkChildAdapter extends ArrayAdapter<JunkItem> {

	public JunkChildAdapter(Context context, List<JunkItem> items) {
		super(context, 0, items);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		// The id is the item object's identity hash, so it stays with the item while rows before
		// it are removed and positions shift.
		return System.identityHashCode(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.junk_child_item, parent, false);
		bindItem(view, getItem(position));
		// The shared row layout carries a checkbox that only JunkGroupAdapter shows; here it is
		// hidden.
		view.findViewById(R.id.junk_item_check).setVisibility(View.GONE);
		return view;
	}

	static void bindItem(View view, JunkItem item) {
		((ImageView) view.findViewById(R.id.junk_item_icon)).setImageDrawable(item.icon);
		((TextView) view.findViewById(R.id.junk_item_title)).setText(item.title);
		TextView summary = (TextView) view.findViewById(R.id.junk_item_summary);
		summary.setText(item.summary);
		// A null summary collapses its view instead of leaving an empty line in the row.
		summary.setVisibility(item.summary == null ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.junk_item_size)).setText(SizeFormatter.formatSize(item.totalSize));
	}
}

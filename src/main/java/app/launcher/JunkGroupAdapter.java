/*
 * Feeds an expandable list with junk groups as headers and their items as children. A tap on a
 * group's or an item's checkbox updates the JunkGroup or JunkItem model, recounts the group's
 * sizes, redraws the list and hands the change of the checked size to the SelectionListener, so
 * the caller can keep a running total. bindGroupHeader also draws a header into another view, such
 * as a pinned header.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk categories and their items. Checking a row tells the listener how much the selected
 * size changed.
 */
public class JunkGroupAdapter extends BaseExpandableListAdapter {

	public interface SelectionListener {
		void onSelected(long selectedSizeDelta);
	}

	private final Context context;
	private final ExpandableListView listView;
	private final SelectionListener listener;
	/**
	 * Starts empty so counts work before setGroups; setGroups keeps the caller's list itself, so
	 * changes to it show on the next notifyDataSetChanged.
	 */
	private List<JunkGroup> groups = new ArrayList<>();

	public JunkGroupAdapter(Context context, ExpandableListView listView, SelectionListener listener) {
		this.context = context;
		this.listView = listView;
		this.listener = listener;
	}

	public void setGroups(List<JunkGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<JunkItem> items = groups.get(groupPosition).items;
		// A group whose items are still null shows no children, so getChild is never asked for
		// them.
		return items == null ? 0 : items.size();
	}

	@Override
	public JunkGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public JunkItem getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, which move when groups or items change, so they are not reported as
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.junk_group_item, parent, false);
		bindGroupHeader(view, groupPosition, 0xFF);
		return view;
	}

	/** Shows group groupPosition in a row or in the pinned header, at the given alpha (0-255). */
	public void bindGroupHeader(View view, int groupPosition, int alpha) {
		if (groupPosition < 0 || groupPosition >= groups.size()) {
			return;
		}
		final JunkGroup group = groups.get(groupPosition);
		// Alpha 0-255 maps to 0-1, e.g. 128 gives about 0.5; getGroupView passes 0xFF, fully
		// opaque.
		view.setAlpha(alpha / 255f);
		((ImageView) view.findViewById(R.id.junk_group_icon)).setImageDrawable(group.icon);
		((TextView) view.findViewById(R.id.junk_group_title)).setText(group.title);
		((TextView) view.findViewById(R.id.junk_group_size)).setText(SizeFormatter.formatSize(group.size));
		// Any state but 101 (results in) shows the spinner and hides the checkbox.
		boolean scanning = group.state != 101;
		view.findViewById(R.id.junk_group_progress).setVisibility(scanning ? View.VISIBLE : View.GONE);
		CheckBox check = (CheckBox) view.findViewById(R.id.junk_group_check);
		check.setVisibility(scanning ? View.GONE : View.VISIBLE);
		// A recycled view may carry an old change listener; clearing it keeps the setChecked below
		// from firing it, and the click listener reacts to taps only.
		check.setOnCheckedChangeListener(null);
		check.setChecked(group.isChecked());
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled, so isChecked is the new state. E.g. items of 10 MB
				// checked and 5 MB unchecked: checking the group adds only 5 MB, the delta passed
				// on.
				long delta = group.setChecked(((CheckBox) v).isChecked());
				notifyDataSetChanged();
				listener.onSelected(delta);
			}
		});
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.junk_child_item, parent, false);
		final JunkGroup group = groups.get(groupPosition);
		final JunkItem item = group.items.get(childPosition);
		JunkChildAdapter.bindItem(view, item);
		CheckBox check = (CheckBox) view.findViewById(R.id.junk_item_check);
		check.setVisibility(View.VISIBLE);
		check.setChecked(item.isSelected());
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long delta = item.setChecked(((CheckBox) v).isChecked());
				// Only the item changed, so the group's sizes are recounted to keep its header
				// size and checkbox right.
				group.updateSize();
				notifyDataSetChanged();
				listener.onSelected(delta);
			}
		});
		return view;
	}
}

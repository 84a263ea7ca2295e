/*
 * Shows app groups and their app rows in an expandable list with a sticky header, and lets the
 * user toggle each app's locked flag. Group data and position lookups come from
 * GroupedListAdapter, and this class supplies the views, inflating each layout once and caching
 * its children in a holder stored as the view's tag. A child row shows its lock state as a
 * checkbox, or in selection mode as a select or unselect image. A tap flips the flag, redraws that
 * row, then notifies the selection listener. A group click flips the group's selected flag, shown
 * as a down or right arrow.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.applock.widget.customview.CommonCheckBox;
import com.dalrolin.project_xal.launcher.applock.widget.expandable.StickyHeaderExpandableListView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppLockExpandableAdapter extends GroupedListAdapter implements ExpandableListView.OnGroupClickListener,
                                                                            StickyHeaderExpandableListView.HeaderAdapter {

    private Context context;
    /**
     * Decides how child rows show the lock state; a change reaches a row only when that row is
     * next bound.
     */
    private boolean selectionMode;

    private Set<ChildItem> selectedItems = new LinkedHashSet<>();

    private OnChildClickListener selectionListener;

    private LayoutInflater inflater;

    public void setSelectionMode(boolean b) {
        this.selectionMode = b;
    }

    public void setSelectionListener(OnChildClickListener listener) {
        this.selectionListener = listener;
    }

    public AppLockExpandableAdapter(Context context, List groups) {
        super(groups);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int groupPosition) {
        // The sticky header is one view kept in headerView, inflated on first use and rebound for
        // whichever group it shows. Layout params are set here because it is inflated without a
        // parent.
        headerView = inflateGroupView(headerView, true);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        GroupViewHolder holder = (GroupViewHolder) headerView.getTag();
        bindGroup(holder, groupPosition, true);
        return headerView;
    }

    private View headerView;

    @Override
    public void configureHeader(View headerView, int groupPosition) {
        // Relies on the view carrying the GroupViewHolder tag that inflateGroupView sets.
        bindGroup((GroupViewHolder) headerView.getTag(), groupPosition, true);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = inflateGroupView(convertView, true);
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        bindGroup(holder, groupPosition, false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        ChildViewHolder holder;
        final AppLockItem item;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.applock_expandablelist_appitem, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkBox = (CommonCheckBox) convertView.findViewById(R.id.cb_box);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.clickArea = convertView.findViewById(R.id.click_area);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Null when the positions are out of range; the row then keeps its recycled contents and
        // its click handler does nothing.
        item = (AppLockItem) getChildItem(groupPosition, childPosition);
        if (item != null) {
            holder.title.setText(item.getLabel());

            holder.icon.setImageDrawable(null);
            if (selectionMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);

                int imgRes = R.drawable.ic_select;
                // In selection mode the select image mirrors the item's locked flag.
                boolean selected = item.isLocked();
                if (!selected) {
                    imgRes = R.drawable.ic_unselect;
                }
                holder.selectIcon.setImageResource(imgRes);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.GONE);

                holder.checkBox.setChecked(item.isLocked());
            }

            AllAppsEntry appEntry = item.getAppEntry();
            Drawable drawable = new AppIconDrawable(appEntry.icon);
            holder.icon.setImageDrawable(drawable);
        }
        // The divider is hidden only under the last child: with three children, only childPosition
        // 2 hides it.
        holder.divider.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);

        // A new listener on each bind captures this row's item and holder, so a recycled view
        // never toggles the app it showed before.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }

                // The flag is flipped on the item itself, and the row is updated directly without
                // rebinding the list.
                boolean locked = !item.isLocked();
                item.setLocked(locked);
                if (selectionMode) {
                    int imgRes = R.drawable.ic_select;
                    if (locked) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                        imgRes = R.drawable.ic_unselect;
                    }
                    holder.selectIcon.setImageResource(imgRes);
                } else {
                    holder.checkBox.setChecked(locked);
                }

                // Called after the flag has changed, so the listener sees the new locked state.
                if (selectionListener != null) {
                    selectionListener.onChildClick(item);
                }
            }
        };
        holder.container.setOnClickListener(l);
        holder.clickArea.setOnClickListener(l);

        return convertView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves ExpandableListView to expand or collapse the group as usual. The
        // selected flag therefore flips in step with each click and drives the arrow drawn in
        // bindGroup.
        AppGroup group = (AppGroup) getGroupItem(groupPosition);
        if (group != null) {
            group.setSelected(!group.isSelected());
        }
        return false;
    }

    @Override
    public boolean isSticky(int groupPosition, int childPosition, int sectionState) {
        // Every group header may stick, whatever the position or state.
        return true;
    }

    /**
     * A null holder or group leaves the view as it is. The arrow shows only for groups with
     * children, pointing down when the group is selected and right otherwise.
     */
    private void bindGroup(GroupViewHolder holder, int groupPosition, boolean isSticky) {
        if (holder != null) {
            AppGroup group = (AppGroup) getGroupItem(groupPosition);
            if (group != null) {
                holder.title.setText(group.name);
                if (getChildrenCount(groupPosition) > 0) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    boolean selected = group.isSelected();
                    holder.indicator.setImageResource(selected ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates the group layout only when no view is given; a reused view is returned unchanged
     * and already carries its holder.
     */
    private View inflateGroupView(View convertView, boolean isHeader) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applock_expandablelist_appgroup, null);
            GroupViewHolder viewHolder = new GroupViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(viewHolder);
        }

        return convertView;
    }

    /**
     * Caches a child row's views so rebinding skips findViewById.
     */
    class ChildViewHolder {

        ImageView icon;
        TextView title;
        CommonCheckBox checkBox;
        ImageView selectIcon;
        View divider;
        View clickArea;
        RelativeLayout container;
    }

    class GroupViewHolder {

        TextView title;
        ImageView indicator;
        View divider;
    }

    /**
     * Told about each child tap after the item's locked flag has been toggled.
     */
    public interface OnChildClickListener {

        void onChildClick(AppLockItem item);
    }
}

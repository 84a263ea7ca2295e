/*
 * Base expandable-list adapter that keeps its own list of groups and answers counts and lookups by
 * position, leaving view creation to subclasses. Every stored group is non-null and had children
 * when stored. Out-of-range lookups return null and counts return 0 instead of throwing. Ids are
 * the positions themselves.
 */
package app.launcher;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedListAdapter<C extends ChildItem, G extends GroupItem<C>> extends BaseExpandableListAdapter {

    /**
     * Owned by the adapter; setGroups copies the caller's groups into it rather than keeping the
     * caller's list.
     */
    private List<G> groups = new ArrayList<>();

    public GroupedListAdapter(List<G> groups) {
        setGroups(groups);
    }

    /**
     * Clears before copying, so a null argument empties the adapter. No notifyDataSetChanged call
     * is made here.
     */
    public void setGroups(List<G> groups) {
        this.groups.clear();
        if (groups != null) {
            // Only groups that have at least one child are kept.
            for (G g : groups) {
                if (g != null && g.getChildren() != null && g.getChildren().size() > 0) {
                    this.groups.add(g);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups != null && groups.size() > 0 ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            G g = groups.get(groupPosition);
            if (g != null) {
                List<C> children = g.getChildren();
                if (children != null) {
                    size = children.size();
                }
            }
        }

        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public G getGroupItem(int groupPosition) {
        G g = null;
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            try {
                g = groups.get(groupPosition);
            } catch (Exception e) {
            }
        }
        return g;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public C getChildItem(int groupPosition, int childPosition) {
        C item = null;
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            try {
                G g = groups.get(groupPosition);
                if (g != null) {
                    List<C> children = g.getChildren();
                    // A negative childPosition passes this check, but the list access throws, and
                    // the catch turns that into null.
                    if (children != null && childPosition < children.size()) {
                        item = children.get(childPosition);
                    }
                }
            } catch (Exception e) {
            }
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift when groups change, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

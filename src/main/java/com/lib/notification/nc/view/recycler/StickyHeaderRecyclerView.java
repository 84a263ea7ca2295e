/*
 * Flattens a list of groups into RecyclerView positions. refresh walks the groups in order and
 * records one row per group, plus one row per child when the group has children, storing each
 * group's first position on the group. The inner adapter maps a position back through that table
 * to a group or child, asks it for the view type, and binds only holders of the matching base
 * class. setCallback has to come first: without it, initLayout shows an empty list.
 */
package com.lib.notification.nc.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ChildViewHolderBase;
import app.launcher.ExpandableChildBase;
import app.launcher.ExpandableGroup;
import app.launcher.GroupViewHolderBase;

/**
 * A list of groups, each followed by its rows while it shows them. The callback builds the
 * holders and fills the groups on initLayout.
 */
public class StickyHeaderRecyclerView extends RecyclerView {

    public interface HeaderCallback {
        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        void fillGroups(List<ExpandableGroup> groups);
    }

    private HeaderCallback callback;
    private final List<ExpandableGroup> groups = new ArrayList<>();
    /** One entry per row: the group index, and the child index or -1 for the group row. */
    private final List<int[]> rows = new ArrayList<>();
    private final Adapter<ViewHolder> adapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the item type reported by the group or child in getItemViewType, so the
            // callback has to map every such type to a holder.
            return callback.createViewHolder(getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int[] row = rows.get(position);
            ExpandableGroup group = groups.get(row[0]);
            // A child index of -1 marks the group's own row.
            if (row[1] < 0) {
                // A holder of another kind is left unbound rather than failing the bind.
                if (holder instanceof GroupViewHolderBase) {
                    ((GroupViewHolderBase) holder).bindGroup(group, row[0]);
                }
            } else if (holder instanceof ChildViewHolderBase) {
                ExpandableChildBase child = (ExpandableChildBase) group.getChildren().get(row[1]);
                // A child's indexes are set on every bind, so they follow the current layout after
                // the groups change.
                child.setGroupIndex(row[0]);
                child.setChildIndex(row[1]);
                ((ChildViewHolderBase) holder).bindChild(group, child, row[0], row[1]);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            int[] row = rows.get(position);
            ExpandableGroup group = groups.get(row[0]);
            // Children are cast to ExpandableChildBase, so every child in a group has to extend
            // it.
            return row[1] < 0 ? group.getItemType()
                    : ((ExpandableChildBase) group.getChildren().get(row[1])).getItemType();
        }
    };

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setCallback(HeaderCallback callback) {
        this.callback = callback;
    }

    /** Fills the groups through the callback and shows them. */
    public void initLayout() {
        // A fresh list goes to the callback, and setItemList clears the old groups, so an earlier
        // call's groups are replaced, not appended.
        List<ExpandableGroup> filled = new ArrayList<>();
        if (callback != null) {
            callback.fillGroups(filled);
        }
        setItemList(filled);
        setAdapter(adapter);
        refresh();
    }

    public void setItemList(List<? extends ExpandableGroup> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
    }

    /** Lays the rows out again, after a group opened or closed or a row changed. */
    public void refresh() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            ExpandableGroup group = groups.get(g);
            // A group's position is the index of its own row. For example, if group 0 shows 2
            // children, its rows are 0, 1 and 2, and group 1 starts at 3.
            group.setPosition(rows.size());
            rows.add(new int[]{g, -1});
            // A group for which hasChildren is false gets only its header row, whatever
            // getChildCount returns.
            if (group.hasChildren()) {
                for (int c = 0; c < group.getChildCount(); c++) {
                    rows.add(new int[]{g, c});
                }
            }
        }
        // The whole list is redrawn; no change to a single row is reported.
        adapter.notifyDataSetChanged();
    }
}

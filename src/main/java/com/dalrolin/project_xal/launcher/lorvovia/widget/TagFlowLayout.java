/*
 * Lays out one view per adapter item and tracks which positions are selected. onChanged runs on
 * setAdapter and whenever the adapter reports a change; it rebuilds every tag view and resets the
 * selection from the adapter. A tap then toggles that tag within the max_select limit and notifies
 * the OnTagClickListener.
 */
package com.dalrolin.project_xal.launcher.lorvovia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.launcher.AttrIds;
import app.launcher.TagFlowAdapter;

/**
 * A FlowLayout of tags made by a TagFlowAdapter: tapping a tag toggles its selection (at most
 * max_select tags, unlimited when it is -1) and tells the tag click listener.
 */
public class TagFlowLayout extends FlowLayout implements TagFlowAdapter.ChangeListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private final int maxSelect;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowAdapter adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.TagFlowLayout);
        // Index 0 is the styleable's first attribute; it is -1 when absent, which toggle treats as
        // no limit.
        maxSelect = a.getInt(0, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        onChanged();
    }

    /** The positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the internal selection.
        return new HashSet<>(selected);
    }

    /** Makes the tag views again, selected as the adapter says. */
    @Override
    public void onChanged() {
        removeAllViews();
        // The selection is rebuilt from the adapter on every change, so taps made before the
        // change are dropped.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            Object item = adapter.getItem(i);
            final View tag = adapter.getView(this, i, item);
            if (adapter.getSelected().contains(i) || adapter.isItemSelectable(i, item)) {
                selected.add(i);
            }
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle runs before the listener, so the listener already sees the new state;
                    // the listener's boolean result is not used.
                    toggle(tag, position);
                    if (listener != null) {
                        listener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            selected.add(position);
            tag.setSelected(true);
        }
    }
}

/*
 * Shows theme tags in a horizontal, start-to-end RecyclerView whose adapter is created once in the
 * constructor. setTags and setTagsListener pass straight through to that adapter.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.launcher.TagsAdapter;
import app.launcher.ThemeTag;

/**
 * A horizontal row of theme tags; tapping one reports it to the listener.
 */
public class ScrollableTagsView extends RecyclerView {

    public interface OnTagClickListener {
        void onTagClick(View view, ThemeTag tag);
    }

    /**
     * Final, so every tag list and listener goes to the same adapter.
     */
    private final TagsAdapter adapter;

    public ScrollableTagsView(Context context) {
        this(context, null);
    }

    public ScrollableTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The false reverse-layout flag puts the first tag at the start edge.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TagsAdapter(context);
        setAdapter(adapter);
    }

    public void setTags(List<ThemeTag> tags) {
        adapter.setTags(tags);
    }

    /** Takes effect for tags set afterwards. */
    public void setTagsListener(OnTagClickListener listener) {
        adapter.setTagClickListener(listener);
    }
}

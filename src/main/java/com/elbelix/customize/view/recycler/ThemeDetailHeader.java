/*
 * Detail header that inflates its layout into itself, holds the title and author text views, and
 * sets up a horizontally scrolling list of previews backed by a PreviewAdapter. Both constructors
 * go through initView, which finds the text views before handing the same inflated root to
 * initRecyclerView.
 */
package com.elbelix.customize.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbelix.customize.view.RLoopRecyclerView;

import app.launcher.ThemeStoreResourceIds;
import app.launcher.PreviewAdapter;

public class ThemeDetailHeader extends RelativeLayout {

    private TextView author;
    private TextView title;
    private PreviewAdapter adapter;
    private RLoopRecyclerView recyclerView;

    public ThemeDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThemeDetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        View header = inflate(context, ThemeStoreResourceIds.LayoutRes.theme_ui_detail_header, this);
        title = header.findViewById(ThemeStoreResourceIds.IdRes.theme_title);
        author = header.findViewById(ThemeStoreResourceIds.IdRes.theme_author);
        initRecyclerView(context, header);
    }

    private void initRecyclerView(Context context, View view) {
        // The list must exist in the inflated layout under this id; its layout manager and adapter
        // are attached right after, so it is ready before the constructor returns.
        recyclerView = view.findViewById(ThemeStoreResourceIds.IdRes.recyclerview_horizontal);
        //设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal and not reversed, so the first preview sits at the start edge.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PreviewAdapter(context);
        adapter.setOnItemClickListener(new PreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }
}

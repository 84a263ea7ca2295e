/*
 * Header view that inflates its layout directly into itself and keeps the tag strip and slide
 * banner found in it, which callers reach through the two getters. Every constructor runs
 * initView, so the children exist as soon as construction returns.
 */
package com.elbelix.customize.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;

import app.launcher.ThemeStoreResourceIds;

public class ThemeCommonHeader extends RelativeLayout {

    protected ScrollableTagsView scrollableTagsView;
    protected SlideBannerView slideBannerView;

    public ThemeCommonHeader(Context context) {
        super(context);
        initView(context);
    }

    public ThemeCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThemeCommonHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // With this as root the layout is attached as children and inflate returns this view, so
        // the lookups below search the whole header; an id absent from the layout leaves its field
        // null.
        View header = inflate(context, ThemeStoreResourceIds.LayoutRes.theme_ui_common_header, this);
        scrollableTagsView = header.findViewById(ThemeStoreResourceIds.IdRes.theme_scrollable_tags_view);
        slideBannerView = header.findViewById(ThemeStoreResourceIds.IdRes.theme_slide_banner_view);
    }


    public SlideBannerView getSlideBannerView() {
        return slideBannerView;
    }

    public ScrollableTagsView getScrollableTagsView() {
        return scrollableTagsView;
    }
}

package com.dalrolin.xallauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.IconSize;
import app.launcher.PageHost;

/**
 * The drawer's scrolling grid of apps. It tells its listener how far the sheet around it is open,
 * so rows that play animations run only while they can be seen.
 */
public class AllAppsRecyclerView extends RecyclerView {
    /** Sheet states as AllAppsSheetController numbers them. */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 2;
    public static final int STATE_SETTLED = 4;

    /** Told when the sheet holding the list opens, settles partly open or closes. */
    public interface AdapterStateListener {
        void onStateChanged(View child, int state);
    }

    private PageHost apps;
    private AdapterStateListener stateListener;

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApps(PageHost apps) {
        this.apps = apps;
    }

    public PageHost getApps() {
        return apps;
    }

    public void setOnVisibilityChangeListener(AdapterStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public AllAppsGridAdapter getAdapter() {
        return (AllAppsGridAdapter) super.getAdapter();
    }

    /** Sizes the recycled-view pool for a grid of columns icons a row. */
    public void updateGrid(IconSize iconSize, int columns) {
        int rows = iconSize.availableHeight > 0 && iconSize.allAppsIconSize > 0
                ? iconSize.availableHeight / iconSize.allAppsIconSize + 1 : 6;
        getRecycledViewPool().setMaxRecycledViews(PageHost.TYPE_APP, columns * rows);
        getRecycledViewPool().setMaxRecycledViews(PageHost.TYPE_SEARCH_RESULT, columns);
        getRecycledViewPool().setMaxRecycledViews(PageHost.TYPE_SECTION, rows);
    }

    /** The width the scroll bar may take at either side. */
    public int getMaxScrollbarWidth() {
        return getVerticalScrollbarWidth();
    }

    /** Back to the top of the list with nothing left over from before. */
    public void reset() {
        stopScroll();
        resetScroll();
    }

    public void resetScroll() {
        scrollToPosition(0);
    }

    /** The list now shows other results: they are read from the top. */
    public void onSearchResultsChanged() {
        resetScroll();
    }

    public void onSheetOpened() {
        notifyState(STATE_OPENED);
    }

    public void onSheetClosed() {
        notifyState(STATE_CLOSED);
    }

    public void onSheetSettled() {
        notifyState(STATE_SETTLED);
    }

    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(this, state);
        }
    }
}

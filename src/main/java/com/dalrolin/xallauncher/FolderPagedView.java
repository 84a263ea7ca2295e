/*
 * Lays out a folder's items on CellLayout pages with a fixed 3×3 grid, rebuilding every page from
 * the list each time bindItems runs. Each item's rank, page and cell follow from its list index
 * alone, and those values are written back onto the items. The page indicator follows the page
 * count after each bind and the current page on each switch. setFolder must run before bindItems,
 * since every item view takes the folder as its click listener.
 */
package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.launcher.BadgeComponentItem;
import app.launcher.IconLayoutManager;

/**
 * The pages of an open folder: its apps in rank order, a fixed grid per page, a dot per page
 * below.
 */
public class FolderPagedView extends PagedView {
    private static final int GRID_X = 3;
    private static final int GRID_Y = 3;

    private Folder folder;
    private InkPageIndicator pageIndicator;
    /**
     * While true, getDesiredHeight always reserves three rows, however few items there are.
     */
    private boolean fixedGridSize = true;
    private boolean clipCellLayout = true;
    private int itemCount;

    public FolderPagedView(Context context) {
        super(context);
    }

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolder(Folder folder, InkPageIndicator indicator) {
        this.folder = folder;
        this.pageIndicator = indicator;
    }

    public InkPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    public void setFixedGridSize(boolean fixed) {
        fixedGridSize = fixed;
    }

    /**
     * Applies to the existing pages now and, through clipCellLayout, to pages that bindItems
     * creates later.
     */
    public void setClipCellLayout(boolean clip) {
        clipCellLayout = clip;
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).setClipChildren(clip);
        }
    }

    public int getGridCountX() {
        return GRID_X;
    }

    public int getGridMaxCountX() {
        return GRID_X;
    }

    public int getGridMaxCountY() {
        return GRID_Y;
    }

    public int getItemsPerPage() {
        return GRID_X * GRID_Y;
    }

    public int getFirstPageItemCount() {
        return Math.min(itemCount, getItemsPerPage());
    }

    /** Any item view of the pages, or null when the folder is empty. */
    public View getAnyItemView() {
        if (getChildCount() == 0) {
            return null;
        }
        // Only the first page is checked, and the cast relies on every child being a CellLayout,
        // as bindItems adds.
        CellLayout page = (CellLayout) getChildAt(0);
        return page.getShortcutsAndWidgets().getChildCount() > 0 ? page.getShortcutsAndWidgets().getChildAt(0) : null;
    }

    /** The height that shows the first page's rows. */
    public int getDesiredHeight() {
        // Rounds up to whole rows: with fixed size off, 4 items give (4+2)/3 = 2 rows, and an
        // empty folder still gets 1 row.
        int rows = fixedGridSize ? GRID_Y : Math.max(1, (getFirstPageItemCount() + GRID_X - 1) / GRID_X);
        return getPaddingTop() + getPaddingBottom()
                + rows * app.launcher.AppEnvironment.getInstance().getDeviceProfile().getPageLayout().folderCellHeight;
    }

    /** Puts the items on the pages in rank order; their cells follow from their ranks. */
    public void bindItems(List<BadgeComponentItem> items) {
        // Every bind discards all pages and item views and builds them again.
        removeAllViews();
        itemCount = items.size();
        int perPage = getItemsPerPage();
        for (int i = 0; i < items.size(); i++) {
            BadgeComponentItem item = items.get(i);
            // Position comes only from the index: with 9 per page, index 10 lands on page 1, cell
            // 1, so cellX 1 and cellY 0.
            item.rank = i;
            int page = i / perPage;
            // Pages are added only as items need them, so an empty list leaves no pages.
            while (getChildCount() <= page) {
                CellLayout layout = new CellLayout(getContext());
                layout.setGridSize(GRID_X, GRID_Y);
                layout.setClipChildren(clipCellLayout);
                addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            int cell = i % perPage;
            item.cellX = cell % GRID_X;
            item.cellY = cell / GRID_X;
            View view = createItemView(item);
            CellLayout layout = (CellLayout) getChildAt(page);
            layout.addViewToCellLayout(view, -1, (int) item.id,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1), true);
        }
        if (pageIndicator != null) {
            pageIndicator.setPageCount(getChildCount());
            // The indicator is hidden when there are fewer than two pages.
            pageIndicator.setVisibility(getChildCount() > 1 ? VISIBLE : GONE);
        }
        // If the list shrank, the current page moves to the last remaining page, or to 0 when none
        // remain.
        if (getCurrentPage() >= getChildCount()) {
            setCurrentPage(Math.max(0, getChildCount() - 1));
        }
    }

    private View createItemView(BadgeComponentItem item) {
        ChessView view = new ChessView(getContext());
        IconLayoutManager.getInstance().bindView(view, -103L);
        Launcher launcher = Launcher.getLauncher(getContext());
        view.applyItem(item, app.launcher.AppCacheManager.getInstance());
        // Taps go to the folder, and long presses go to the launcher.
        view.setOnClickListener(folder);
        view.setOnLongClickListener(launcher);
        return view;
    }

    /** The item views of all pages, page by page. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            // Rows form the outer loop, so views are collected row by row, left to right, one page
            // after another.
            for (int y = 0; y < page.getCountY(); y++) {
                for (int x = 0; x < page.getCountX(); x++) {
                    View v = page.getChildAtCell(x, y);
                    if (v != null) {
                        views.add(v);
                    }
                }
            }
        }
        return views;
    }

    @Override
    protected void onPageSwitched(int page) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(page);
        }
    }
}

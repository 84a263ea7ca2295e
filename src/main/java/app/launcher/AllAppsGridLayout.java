/*
 * Lays out app icons as a vertical list of horizontal rows, each holding up to appsPerRow
 * ChessView cells. setApps grows or shrinks the pool of cells to match a new list, capped at two
 * full rows, and then binds entries to cells by index. onMeasure spreads the leftover width evenly
 * between the cells of each row. setAlpha fades the icons through the shared icon paint, not the
 * view's own alpha. A change of appsPerRow discards the rows, so the next setApps rebuilds them.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;
import java.util.List;

public class AllAppsGridLayout extends LinearLayout {

    /**
     * Cells in the order they were created; cell i shows entry i of appItems.
     */
    private List<AbsChessView> chessViews;

    private int appsPerRow;
    /**
     * The last list given to setApps, compared by reference and not by contents.
     */
    private List<AllAppsEntry> appItems;
    /**
     * The icon width read after each rebuild; onMeasure works out the gaps from it.
     */
    private int cachedIconSpacing;

    public AllAppsGridLayout(Context context, int appsPerRow) {
        super(context);
        setOrientation(VERTICAL);

        this.appsPerRow = appsPerRow;
        chessViews = new ArrayList<>();
    }

    public void setAppsPerRow(int appsPerRow) {
        // Clearing appItems and the rows makes the next setApps rebuild them for the new count, even
        // when it is passed the same list.
        if (appsPerRow != this.appsPerRow) {
            appItems = null;
            removeAllViews();
            chessViews.clear();
        }
        this.appsPerRow = appsPerRow;
    }

    public void setApps(ArrayList<AllAppsEntry> list, OnTouchListener onTouchListener, OnClickListener onClickListener, OnLongClickListener onLongClickListener) {
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();

        // Passing the same list object skips the rebuild, so in-place edits to it are not shown
        // until a different list is passed or appItems is cleared.
        if (appItems != list) {
            updateChessViews(list, onTouchListener, onClickListener, onLongClickListener, longPressTimeout);
        }
        appItems = list;
    }

    @Override
    public void setAlpha(float alpha) {
        ViewContext context = (ViewContext) IconLayoutManager.getInstance().getContextByType(7);
        // The paint changes even when there are no cells yet.
        Paint paint = context.getIconPaint(null);
        paint.setAlpha((int) (alpha * 255));
        context.alpha = (int) (alpha * 255);
        if (chessViews == null || chessViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < chessViews.size(); i++) {
            AbsChessView chessView = chessViews.get(i);
            // Each cell is reset and given the context again so that it redraws with the new
            // alpha.
            chessView.reset();
            chessView.setViewContext(context);
            chessView.invalidate();
        }
    }

    /**
     * true changes the alpha of the whole grid view; false takes the icon-paint path of setAlpha
     * above.
     */
    public void setAlphaInternal(float value, boolean useSetAlpha) {
        if (useSetAlpha) { // 设置表格的透明度

            super.setAlpha(value);
        } else { // 复用地执行setAlpha
            setAlpha(value);
        }
    }

    private void updateChessViews(ArrayList<AllAppsEntry> list, OnTouchListener onTouchListener, OnClickListener onClickListener, OnLongClickListener onLongClickListener, int longPressTimeout) {
        LinearLayout linearLayout = null; // is table row
        List<AllAppsEntry> appItems = list;
        // Positive when the list outgrew the cells, negative when it shrank.
        int delta = appItems.size() - chessViews.size();
        int i;

        if (delta > 0) {
            for (i = 0; i < delta; i++) {
                // The pool never passes two full rows. Example: with 4 per row and 10 apps from
                // empty, 8 cells are made and the last 2 entries are not shown.
                if (chessViews.size() >= appsPerRow * 2) {
                    break;
                }
                // A row is looked up only when there is none yet or the current one is full.
                if (linearLayout == null || linearLayout.getChildCount() == appsPerRow) {
                    linearLayout = findRowWithSpace(); // find a non-full row
                }
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(HORIZONTAL);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    addView(linearLayout, lp);
                }
                ChessView chess = createChessView(onTouchListener, onClickListener, onLongClickListener, longPressTimeout);
                linearLayout.addView(chess); // add table view to this row
                chessViews.add(chess);
            }
        } else if (delta < 0) {
            for (i = 0; i < Math.abs(delta); i++) {
                // Each pass removes the last cell of the first row that still has cells;
                // findPartialRow drops empty rows ahead of it.
                linearLayout = findPartialRow();
                if (linearLayout == null) { // none row contains table
                    // No row has cells left, so the list is emptied to match and shrinking stops.
                    chessViews.clear();
                    break;
                }
                View chessView = linearLayout.getChildAt(linearLayout
                        .getChildCount() - 1);
                linearLayout.removeView(chessView);
                chessViews.remove(chessView);
            }
        }
        if (chessViews == null || chessViews.isEmpty()) {
            return;
        }
        // Binds as many pairs as the smaller of the two sizes. Example: with 4 per row and 6 apps,
        // the second row holds 2 cells and entries 0–5 fill cells 0–5.
        for (i = 0; i < chessViews.size()/*last row may not full*/ && i < appItems.size(); i++) {
            AllAppsEntry appEntry2 = appItems.get(i);
            AbsChessView chessView = chessViews.get(i);
            chessView.bindApp(appEntry2);
            chessView.invalidate();
        }
        cachedIconSpacing = IconLayoutManager.getInstance().getContextByType(7).styleParams.width;
    }

    /**
     * Returns the first row with at least one cell, removing the empty rows met before it, or null
     * when none remain.
     */
    private LinearLayout findPartialRow() {
        LinearLayout linearLayout = null;
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            if (getChildAt(childIndex) instanceof LinearLayout) { // is a table row
                linearLayout = (LinearLayout) getChildAt(childIndex);
                if (linearLayout.getChildCount() != 0) { // break if there is at least one table
                    break;
                } else {
                    removeView(linearLayout); // remove empty table row
                    linearLayout = null;
                    // removeView shifts later rows down one index, so the same index is checked
                    // again.
                    childIndex--; // the next row has moved into its place
                    continue;
                }
            }
        }
        return linearLayout;
    }

    private ChessView createChessView(OnTouchListener onTouchListener, OnClickListener onClickListener,
                                         OnLongClickListener onLongClickListener, int longPressTimeout) {
        ChessView chessView = ChessViewFactory.createChessView(getContext());
        // Registers the new cell with the icon layout manager under a fixed id before its
        // listeners are attached.
        IconLayoutManager.getInstance().bindView(chessView, -107L);
        chessView.setOnTouchListener(onTouchListener);
        chessView.setOnClickListener(onClickListener);
        chessView.setOnLongClickListener(onLongClickListener);
        chessView.setLongPressTimeout(longPressTimeout);
        chessView.setFocusable(true);
        return chessView;
    }

    /**
     * Returns the first row whose cell count is not appsPerRow, or null when every row is full and
     * a new row is needed.
     */
    private LinearLayout findRowWithSpace() {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            if (getChildAt(childIndex) instanceof LinearLayout) { // is a table row
                LinearLayout linearLayout = (LinearLayout) getChildAt(childIndex);
                if (linearLayout.getChildCount() != appsPerRow) { // table row does not have a full of table views
                    return linearLayout;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This counts rows, not cells; every child is a row, hence the ViewGroup cast below.
        int chessViewIndex = getChildCount();
        if (chessViewIndex < 1) {
            return;
        }

        // Example: a width of 1080, 4 per row and an icon width of 200 leave 280, so each gap is
        // 280 / 3 = 93px.
        int availableSpace = getMeasuredWidth() - appsPerRow * cachedIconSpacing;
        int spacePerView = availableSpace / (appsPerRow - 1);
        for (int rowIndex = 0; rowIndex < chessViewIndex; rowIndex++) {
            ViewGroup row = (ViewGroup) getChildAt(rowIndex);
            // The first cell of each row gets no margin, so gaps fall only between cells.
            // setLayoutParams requests another layout, in which these margins apply.
            for (int j = 1; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.leftMargin = spacePerView;
                child.setLayoutParams(lp);
            }
        }
    }

}

package app.launcher;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Headers take a whole row of the grid, items one cell.
 */
public class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final GridItemChecker checker;
    private final int spanCount;

    public ItemSpanSizeLookup(GridItemChecker checker, int spanCount) {
        this.checker = checker;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return checker.isExcluded(position) ? spanCount : 1;
    }
}

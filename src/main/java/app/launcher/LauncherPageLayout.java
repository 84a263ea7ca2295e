/*
 * Extends IconSize with the measurements for workspace, dock, all-apps and search bar layout.
 * loadLayoutDimensions runs from the constructor and from refreshLayout. It computes the
 * per-column width and per-row height of the workspace grid, the dock cell size for the current
 * orientation and the label metrics from resources. onSizeChanged derives the all-apps cell sizes
 * from a width, and onLauncherAttached positions both search bars and then applies the launcher
 * layout.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;

public class LauncherPageLayout extends IconSize {
    public int cellHeightWithSpacing;
    public int cellWidth;
    public int columnCount;
    public int iconAreaWidth;
    public int iconPadding;
    public int labelColor;
    public int labelMarginBottom;
    public int labelMarginEnd;
    public int labelMarginStart;
    public int labelMarginTop;
    public int maxColumns;
    public int paddingTop;
    public int paddingTopCopy;
    public int rowCount;
    private int reservedBottom;
    private int reservedTop;
    private final int horizontalPadding;
    private final int horizontalMargin;
    private boolean hasAppliedTopInset;
    public boolean enabled = true;

    public LauncherPageLayout(Context context, DeviceProfile deviceProfile, Point minSize, Point maxSize, int width, int height, boolean isLandscape) {
        super(context, deviceProfile, minSize, maxSize, width, height, isLandscape);
        this.horizontalPadding = context.getResources().getDimensionPixelSize(2131165395);
        this.horizontalMargin = context.getResources().getDimensionPixelOffset(2131165288);
        loadLayoutDimensions(context, isLandscape);
    }

    @Override // app.launcher.IconSize
    public void refreshLayout() {
        super.refreshLayout();
        // loadLayoutDimensions does not read its orientation argument; it calls isLandscape()
        // itself.
        loadLayoutDimensions(this.context, landscapeProfile);
    }

    private void loadLayoutDimensions(Context context, boolean isLandscape) {
        Resources resources = context.getResources();
        boolean rtl = FeatureFlags2.isRtl(resources);
        boolean landscape = isLandscape();
        Rect padding = getWorkspacePadding(rtl);
        int availableWidth = getAvailableWidth();
        int availableHeight = getAvailableHeight();
        this.reservedBottom = resources.getDimensionPixelSize(2131165891);
        this.reservedTop = resources.getDimensionPixelSize(2131165892);
        // Example for the grid: a 1080 px width with 40 px side padding over 4 columns gives (1080
        // - 40 - 40) / 4 = 250 per column.
        int widthAfterLeft = availableWidth - padding.left;
        // Width left after side padding, split evenly across the grid columns with integer
        // division. For example, (1080 - 40 - 40) / 4 = 250.
        this.columnCount = (widthAfterLeft - padding.right) / deviceProfile.numColumns;
        // Height left after top and bottom padding and both reserved strips, split across
        // the grid rows. Any remainder is dropped.
        this.rowCount = ((((availableHeight - padding.top) - padding.bottom) - this.reservedTop) - this.reservedBottom) / deviceProfile.numRows;
        // Four edge margins, subtracted from the height only in the landscape branch.
        int edgeMargins = this.edgeMarginPx * 4;
        // In landscape the dock is a column: width is the hotseat bar size, and height is the
        // available height less four edge margins, split across dock cells. Example: (1080 - 4*16)
        // / 4 = 254. The tablet and phone branches give the same result.
        if (landscape) {
            this.cellWidth = hotseatBarSize;
            this.cellHeight = (availableHeight - edgeMargins) / deviceProfile.numDockCells;
        } else if (isTablet) {
            this.cellWidth = dockWidth / deviceProfile.numDockCells;
            this.cellHeight = hotseatBarSize;
        } else {
            this.cellWidth = dockWidth / deviceProfile.numDockCells;
            this.cellHeight = hotseatBarSize;
        }
        this.labelColor = resources.getInteger(androidx.appcompat.R.color.primary_text_disabled_material_light);
        this.iconSize = resources.getDimensionPixelSize(2131165799);
        this.iconPadding = resources.getDimensionPixelSize(2131165798);
        this.labelMarginBottom = resources.getDimensionPixelSize(2131165801);
        this.labelMarginTop = resources.getDimensionPixelSize(2131165797);
        this.labelMarginStart = resources.getDimensionPixelSize(2131165802);
        this.labelMarginEnd = resources.getDimensionPixelSize(2131165800);
        // The desktop cell size takes the per-column width and per-row height computed above.
        this.desktopCellWidth = this.columnCount;
        this.desktopCellHeight = this.rowCount;
        this.maxColumns = 5;
    }

    @Override // app.launcher.IconSize
    public void onSizeChanged(Resources resources, int i) {
        super.onSizeChanged(resources, i);
        computeCellHeight(i);
        // Example: a 1080 px width with 32 px padding and 16 px margin over 5 columns gives
        // round(1032 / 5) = 206.
        this.iconAreaWidth = Math.round((i - (this.horizontalPadding + this.horizontalMargin)) * 1.0f / this.allAppsColumns);
        // The space above the app list is two search bar margins plus the bar height plus 20 dp.
        this.paddingTop = (this.searchBarMargin * 2) + this.searchBarHeight + DensityUtils.dpToPx(this.context, 20.0f);
        this.paddingTopCopy = this.paddingTop;
    }

    private void computeCellHeight(int i) {
        // Rounded share of the given width per all-apps column; 1080 over 5 columns gives 216.
        this.cellHeightWithSpacing = Math.round(i * 1.0f / this.allAppsColumns);
    }

    @Override // app.launcher.IconSize
    public void onLauncherAttached(Launcher launcher) {
        super.onLauncherAttached(launcher);
        LauncherActivity launcherActivity = (LauncherActivity) launcher;
        boolean landscape = isLandscape();
        View searchBarView = launcherActivity.getSearchBarView();
        // The search bar padding is added to topInset only on the first attach; the flag stops
        // repeat attaches from adding it again.
        if (!this.hasAppliedTopInset) {
            this.topInset += launcherActivity.getSearchBarPadding();
            this.hasAppliedTopInset = true;
        }
        int topMargin = layoutSearchBar(searchBarView, landscape);
        AllAppsContainerView appsView = launcherActivity.getAppsView();
        layoutSearchBar(appsView.getSearchBarView(), landscape);
        ((ViewGroup.MarginLayoutParams) appsView.getAppsRecyclerView().getLayoutParams()).topMargin = topMargin;
        Rect searchBarBounds = getSearchBarBounds(false);
        launcherActivity.getGlobalSearchContainer().setupGlobalSearchBarBounds(searchBarBounds);
        appsView.requestLayout();
        applyLauncherLayout(launcher, landscape, isLandscape());
    }
}

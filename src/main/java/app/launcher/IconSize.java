package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.xallauncher.Launcher;

/**
 * The sizes of one orientation's home screen: the space the pages have, the dock bar, the search
 * bar, cell sizes of the workspace, drawer, folder and widget lists, and the icon and text sizes
 * in them. apply lays the launcher's views out with them.
 */
public class IconSize {
    protected final Context context;
    public final DeviceProfile deviceProfile;
    public final boolean isTablet;
    public final boolean landscapeProfile;
    public final Point minSize;
    public final Point maxSize;
    public int availableWidth;
    public int availableHeight;
    public int dockWidth;
    public int edgeMarginPx;
    public int hotseatBarSize;
    public int topInset;
    public int searchBarMargin;
    public int searchBarHeight;
    public boolean showSearchBar = true;
    public int iconSizePx;
    /** The icon size of the dock and the drawer's reference size. */
    public int iconSize;
    /** The height of a dock cell, also the row height of an open folder. */
    public int cellHeight;
    public int textSize;
    public int desktopCellWidth;
    public int desktopCellHeight;
    public int allAppsColumns;
    public int allAppsRows;
    public int allAppsIconSize;
    public int folderColumns;
    public int folderCellHeight;
    public int folderIconSize;
    public int folderTextSize;
    public int folderIconTop;
    public int folderIconTopMargin;
    public int folderIconTextGap;
    public int widgetItemSize;
    public int widgetIconSize;
    public int widgetTextSize;
    public int widgetCellWidth;
    public int widgetCellHeight;
    public int labelCellWidth;
    public int labelCellHeight;
    protected int viewportWidth;

    public IconSize(Context context, DeviceProfile deviceProfile, Point minSize, Point maxSize,
                    int width, int height, boolean isLandscape) {
        this.context = context;
        this.deviceProfile = deviceProfile;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.availableWidth = width;
        this.availableHeight = height;
        this.landscapeProfile = isLandscape;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.isTablet = Math.min(minSize.x, minSize.y) / dm.density >= 600;
        computeSizes();
    }

    private int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Recomputes every size from the available space and the grid. */
    public void refreshLayout() {
        computeSizes();
    }

    private void computeSizes() {
        edgeMarginPx = dp(8);
        hotseatBarSize = dp(isTablet ? 104 : 88);
        searchBarMargin = dp(8);
        searchBarHeight = dp(48);
        iconSizePx = deviceProfile.desktopIconSize;
        textSize = sp(12);
        dockWidth = landscapeProfile ? hotseatBarSize : availableWidth - 2 * edgeMarginPx;
        Rect padding = getWorkspacePadding(false);
        desktopCellWidth = (availableWidth - padding.left - padding.right) / deviceProfile.numColumns;
        desktopCellHeight = (availableHeight - padding.top - padding.bottom) / deviceProfile.numRows;
        allAppsColumns = deviceProfile.numColumns + (landscapeProfile ? 2 : 0);
        allAppsRows = deviceProfile.numRows;
        allAppsIconSize = iconSizePx;
        folderColumns = deviceProfile.numColumns; // the settings switch grid's columns, whose tiles these cells size
        folderIconSize = iconSizePx;
        folderTextSize = textSize;
        folderIconTop = dp(8);
        folderIconTopMargin = folderIconTop;
        folderIconTextGap = dp(4);
        folderCellHeight = folderIconTop + folderIconSize + folderIconTextGap + dp(32);
        widgetItemSize = dp(48);
        widgetIconSize = dp(40);
        widgetTextSize = sp(12);
        widgetCellWidth = availableWidth / 3;
        widgetCellHeight = dp(112);
        labelCellWidth = availableWidth / deviceProfile.numColumns;
        labelCellHeight = dp(48);
    }

    public boolean isLandscape() {
        return landscapeProfile;
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    public int getAvailableHeight() {
        return availableHeight;
    }

    /**
     * The padding of the workspace pages: room for the search bar at the top and for the dock
     * at the bottom (at the side in landscape, the start side when rtl).
     */
    public Rect getWorkspacePadding(boolean rtl) {
        Rect padding = new Rect();
        int top = topInset + (showSearchBar ? searchBarHeight + 2 * searchBarMargin : edgeMarginPx);
        if (landscapeProfile) {
            if (rtl) {
                padding.set(hotseatBarSize, top, edgeMarginPx, edgeMarginPx);
            } else {
                padding.set(edgeMarginPx, top, hotseatBarSize, edgeMarginPx);
            }
        } else {
            padding.set(edgeMarginPx, top, edgeMarginPx, hotseatBarSize + edgeMarginPx);
        }
        return padding;
    }

    /** The drawer's list is viewportWidth wide. */
    public void onSizeChanged(Resources resources, int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    /** Lays the launcher's views out for this profile. */
    public void apply(Launcher launcher) {
        onLauncherAttached(launcher);
    }

    public void onLauncherAttached(Launcher launcher) {
        boolean rtl = FeatureFlags2.isRtl(context.getResources());
        Rect padding = getWorkspacePadding(rtl);
        View workspace = launcher.getWorkspace();
        if (workspace != null) {
            workspace.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Places the search bar below the status bar; returns the space it takes from the top, which
     * lists under it use as their top margin.
     */
    public int layoutSearchBar(View searchBar, boolean landscape) {
        int bottom = topInset + searchBarHeight + 2 * searchBarMargin;
        if (searchBar == null) {
            return bottom;
        }
        ViewGroup.LayoutParams lp = searchBar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin = topInset + searchBarMargin;
            boolean rtl = FeatureFlags2.isRtl(context.getResources());
            mlp.leftMargin = landscape && rtl ? hotseatBarSize : edgeMarginPx;
            mlp.rightMargin = landscape && !rtl ? hotseatBarSize : edgeMarginPx;
            mlp.height = searchBarHeight;
            searchBar.setLayoutParams(mlp);
        }
        return bottom;
    }

    /** The search bar's place on the screen. */
    public Rect getSearchBarBounds(boolean rtl) {
        int right = landscapeProfile ? availableWidth - hotseatBarSize : availableWidth - edgeMarginPx;
        int left = edgeMarginPx;
        if (landscapeProfile && rtl) {
            left = hotseatBarSize;
            right = availableWidth - edgeMarginPx;
        }
        int top = topInset + searchBarMargin;
        return new Rect(left, top, right, top + searchBarHeight);
    }

    /** Sizes the dock for the orientation: a bar at the bottom, or at the side in landscape. */
    public void applyLauncherLayout(Launcher launcher, boolean landscape, boolean isLandscape) {
        View hotseat = launcher.getHotseat();
        if (hotseat != null && hotseat.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = hotseat.getLayoutParams();
            if (landscape) {
                lp.width = hotseatBarSize;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = hotseatBarSize;
            }
            hotseat.setLayoutParams(lp);
        }
    }
}

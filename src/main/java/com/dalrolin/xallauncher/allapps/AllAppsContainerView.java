/*
 * Hosts the all-apps drawer: it wires a PageHost app list, an AllAppsGridAdapter and an
 * AllAppsRecyclerView together, and forwards app list changes and search results to them. The
 * constructor builds the list and adapter, onFinishInflate finds the child views and attaches the
 * adapter and layout manager, and setSearchBarController then adds the search view. Measuring
 * resizes the grid when the icon grid size changes, and the search callbacks (onResult, onCancel)
 * swap the list contents and the recycler padding. Long presses start drags back to the workspace,
 * and a tap beside the content closes the drawer.
 */
package com.dalrolin.xallauncher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.BaseFrameContainerView;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.DeleteDropTarget;
import com.dalrolin.xallauncher.Folder;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;
import com.dalrolin.xallauncher.UndoDropTarget;
import com.dalrolin.xallauncher.Workspace;
import com.dalrolin.xallauncher.deepshortcuts_view.DeepShortcutsContainer;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AllAppsEntry;
import app.launcher.AppEnvironment;
import app.launcher.AppsSearchBarController;
import app.launcher.BadgeNode;
import app.launcher.ComponentUserKey;
import app.launcher.DensityUtils;
import app.launcher.DragOptions;
import app.launcher.DragSource;
import app.launcher.DropTarget;
import app.launcher.FeatureFlags;
import app.launcher.FeatureFlags2;
import app.launcher.GridOptions;
import app.launcher.IconLayoutManager;
import app.launcher.IconSize;
import app.launcher.IconStyleAdapter;
import app.launcher.LauncherPageLayout;
import app.launcher.LauncherTransitionable;
import app.launcher.PageController;
import app.launcher.PageHost;
import app.launcher.LauncherStatsReporter;

/**
 * Acts as the drag source for app icons, the touch listener that records press positions, and the
 * PageController callback that receives search results.
 */
public class AllAppsContainerView extends BaseFrameContainerView implements View.OnLongClickListener, View.OnTouchListener, DragSource, LauncherTransitionable, PageController.PageCallback {

    protected FrameLayout appsFrame;
    protected AllAppsRecyclerView appsRecyclerView;
    protected AllAppsGridAdapter gridAdapter;
    protected Launcher launcher;
    View appsBackground;
    View contentView;
    PageHost appList;
    PageController searchBarController;
    View drawerView;
    View paddedContainer;
    View searchBarView;
    /**
     * Holds keys typed while search is inactive; dispatchKeyEvent feeds it and onCancel empties
     * it.
     */
    private SpannableStringBuilder searchText = null;
    /**
     * Snapshot of the recycler padding taken in applyInsets; onCancel restores it through
     * updatePadding(true).
     */
    private Rect paddingRect = new Rect();
    /**
     * Last grid column and row counts applied in onMeasure, not pixel sizes; zero means no grid
     * has been applied yet.
     */
    private int lastWidth, lastHeight;
    private ViewGroup searchBar;
    /**
     * Position of a down event outside the content; (-1, -1) means no such tap is pending.
     */
    private final Point downPoint = new Point(-1, -1);
    private final Point touchPoint = new Point();
    private int verticalPadding;
    private ImageView indicatorChunk;

    private RecyclerView.LayoutManager layoutManager;
    /** Holds the ad banner at the foot of the drawer; hidden while no ad is shown. */
    protected FrameLayout adContainer;
    public AllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Launcher, so the view can only be inflated inside a Launcher
     * activity.
     */
    public AllAppsContainerView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        Resources resources = context.getResources();

        this.launcher = (Launcher) context;
        this.appList = new PageHost(context);

        // The adapter gets appList and is then set on it, so the list and adapter refer to each
        // other before any child view exists.
        this.gridAdapter = new AllAppsGridAdapter(this.launcher, this.appList, this, this.launcher, this, -102);
        this.appList.setAdapter(gridAdapter);
        // The layout manager comes from the adapter but is only attached to the recycler in
        // onFinishInflate.
        this.layoutManager = gridAdapter.getLayoutManager();

        this.verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_vertical);

        this.searchText = new SpannableStringBuilder();
        // A zero-length selection gives TextKeyListener a cursor at position 0 to insert typed
        // characters at.
        Selection.setSelection(this.searchText, 0);
    }

    public void setApps(List<AllAppsEntry> apps) {
        this.appList.setApps(apps);
    }

    public void addApps(List<AllAppsEntry> apps) {
        this.appList.addApps(apps);
    }

    public void removeApps(List<AllAppsEntry> apps) {
        this.appList.removeApps(apps);
    }

    public void updateApps(List<AllAppsEntry> apps) {
        this.appList.updateApps(apps);
    }

    /**
     * Must run after onFinishInflate, because it adds the controller's view to searchBar, which is
     * looked up there. A second call throws instead of replacing the controller.
     */
    public void setSearchBarController(PageController searchBarControllerVar) {
        if (this.searchBarController != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        this.searchBarController = searchBarControllerVar;
        this.searchBarController.bind(this.appList, this);
        
        View searchBarView = this.searchBarController.createView(this.searchBar);
        this.searchBar.addView(searchBarView);
        this.searchBar.setVisibility(View.VISIBLE);
        this.searchBarView = searchBarView;

        // Padding and background are refreshed here because the search bar was hidden until its
        // view was added.
        updatePaddings();
        updateBackground();
    }

    public void resetAppsView() {
        this.appsRecyclerView.reset();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public View getSearchBarView() {
        return searchBarView;
    }

    public View getAppsBackground() {
        return appsBackground;
    }

    public View getDrawerView() {
        return drawerView;
    }

    public ImageView getIndicatorChunk() {
        return indicatorChunk;
    }

    public View getSearchBar() {
        return searchBar;
    }

    /**
     * Builds a new controller on each call; nothing is stored until it is passed to
     * setSearchBarController.
     */
    public PageController createSearchController() {
        return new AppsSearchBarController(this.getContext(), this, this.appsRecyclerView);
    }

    public void setOnItemListener(Launcher.HintListener hintListenerVar) {
        if (this.gridAdapter != null) {
            this.gridAdapter.setHintListener(hintListenerVar);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        boolean isSearchEnabled = FeatureFlags2.isSearchEnabled(this.getResources());

        this.gridAdapter.setSearching(isSearchEnabled);
        this.paddedContainer = this.findViewById(R.id.container_padded);
        this.appsFrame = findViewById(R.id.recycler_parent);

        // Passes focus straight on to the recycler, so focus landing on the search bar or content
        // lands on the app list.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    appsRecyclerView.requestFocus();
                }
            }
        };

        this.searchBar = (ViewGroup)this.findViewById(R.id.search_bar);
        this.searchBar.setOnFocusChangeListener(focusChangeListener);
        this.contentView = this.findViewById(R.id.content);
        this.indicatorChunk = findViewById(R.id.indicator_chunk);
        this.contentView.setOnFocusChangeListener(focusChangeListener);
        this.appsBackground = findViewById(R.id.apps_background);
        this.drawerView = this.findViewById(R.id.drawer_view);
        this.adContainer = findViewById(R.id.all_apps_ad_container);
        this.appsRecyclerView = (AllAppsRecyclerView)this.findViewById(R.id.apps_list_view);
        // The recycler gets the list first, then its layout manager and adapter, keeping the same
        // list the adapter was built with.
        this.appsRecyclerView.setApps(this.appList);
        this.appsRecyclerView.setLayoutManager(this.layoutManager);
        this.appsRecyclerView.setAdapter(this.gridAdapter);
        this.appsRecyclerView.setOnVisibilityChangeListener(this.gridAdapter);
        this.appsRecyclerView.setHasFixedSize(true);

        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IconSize currentIconSize = this.launcher.getIconSize();
        // Rebuilds only when the column or row count changed to a positive value. For example,
        // going from 4 to 5 columns updates the recycler grid, the adapter span count and the list
        // grid size. A zero count leaves the old grid in place.
        if (this.lastWidth != currentIconSize.allAppsColumns && currentIconSize.allAppsColumns > 0
                || this.lastHeight != currentIconSize.allAppsRows && currentIconSize.allAppsRows > 0) {
            this.lastWidth = currentIconSize.allAppsColumns;
            this.lastHeight = currentIconSize.allAppsRows;
            this.appsRecyclerView.updateGrid(currentIconSize, this.lastWidth);
            this.gridAdapter.setSpanCount(this.lastWidth);
            this.appList.setGridSize(lastWidth, lastHeight, new GridOptions());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Lays the grid out again for the current icon size at the next measure. */
    protected void refreshLayout() {
        // Zeroing the stored counts makes the next onMeasure treat any positive size as a change.
        this.lastWidth = 0;
        this.lastHeight = 0;
        requestLayout();
    }

    @Override
    public void applyInsets(Rect insets, Rect padding, Rect stableInsets) {
        this.paddedContainer.setPadding(0, stableInsets.top, 0, stableInsets.bottom);
        this.appsFrame.setPadding(0, stableInsets.top, 0, stableInsets.bottom);

        int maxScrollbarWidth = this.appsRecyclerView.getMaxScrollbarWidth();
        // The recycler gets side padding equal to its widest scrollbar and fixed vertical padding,
        // independent of the insets.
        this.appsRecyclerView.setPadding(maxScrollbarWidth, this.verticalPadding, maxScrollbarWidth, this.verticalPadding);
        // Start and end padding exist only from API 17, so on older versions paddingRect stays an
        // empty rect.
        if (Build.VERSION.SDK_INT >= 17) {
            this.paddingRect.set(
                    this.appsRecyclerView.getPaddingStart(),
                    this.appsRecyclerView.getPaddingTop(),
                    this.appsRecyclerView.getPaddingEnd(),
                    this.appsRecyclerView.getPaddingBottom());
        }

        this.searchBar.setPadding(0, stableInsets.top, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Relies on setSearchBarController having run. While search is inactive, a printable key
        // that is not whitespace or a space is typed into searchText. If the listener accepts it
        // and the text is non-empty, the controller's onDetach is called. The event always goes on
        // to super, so normal key handling still runs.
        if (!this.searchBarController.isActive() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int uniChar = event.getUnicodeChar();
            boolean valid = uniChar > 0
                    && !Character.isWhitespace(uniChar)
                    && !Character.isSpaceChar(uniChar);
            if (valid
                    && TextKeyListener.getInstance().onKeyDown(this, this.searchText, event.getKeyCode(), event)
                    && this.searchText.length() > 0) {
                this.searchBarController.onDetach();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting and handling use the same logic, so a down outside the content is taken
        // from the children and its later events reach handleTouch.
        return this.handleTouch(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return this.handleTouch(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // On a down or move the last position is recorded. False is returned, so the touch is
        // never consumed here.
        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
            this.touchPoint.set((int) event.getX(), (int) event.getY());
        }

        return false;
    }

    @Override
    public boolean onLongClick(final View cell) {
        // Each guard returns false and starts no drag. These are: not in touch mode, dragging
        // disabled, workspace switching state, all apps hidden, or a drag already running.
        if (!cell.isInTouchMode()) {
            return false;
        } else if (!this.launcher.isDraggingEnabled()
                || this.launcher.getWorkspace().isSwitchingState()) {
            return false;
        } else if (!this.launcher.isAllAppsVisible()
                || this.launcher.getDragController().isDragging()) {
            return false;
        } else {
            // Both branches start a workspace drag with this view as the source. This one also
            // stops the cell's parent from intercepting the gesture and leaves autoStart at its
            // default.
            if (FeatureFlags.lockParentOnDrag) {
                DragOptions dragOptions = new DragOptions();
                if (cell instanceof ChessView) {

                    LauncherPageLayout pageLayout = AppEnvironment.getInstance()
                            .getLayoutProvider()
                            .getPageLayout();
                    if (pageLayout != null) {
                        // The y value is half of paddingTop minus rowCount. For example,
                        // paddingTop 40 and rowCount 4 gives (40 - 4) / 2 = 18, stored as
                        // touchPoint (0, 18).
                        int eh = pageLayout.paddingTop;
                        int rh = pageLayout.rowCount;
                        eh = (eh - rh) / 2;
                        this.touchPoint.set(0, eh);
                    }

                    cell.getParent().requestDisallowInterceptTouchEvent(true);
                    final ChessView chessView = (ChessView) cell;
                    // If the icon has shortcuts, their popup is shown. Its drag callback makes the
                    // icon visible again when the popup's drag flow runs the Runnable.
                    if (chessView.hasShortcuts(1)) {
                        DeepShortcutsContainer dp = DeepShortcutsContainer.show(
                                chessView,
                                cell,
                                1);
                        if (dp != null) {
                            dragOptions.dragCallback = dp.createDragCallback(new Runnable() {
                                public void run() {
                                    chessView.setVisibility(VISIBLE);
                                }
                            });
                        }
                    }
                }
                this.launcher.getWorkspace().startDrag(cell, this, dragOptions);



            } else {
                // Same touch point and shortcut handling as the branch above, but the parent may
                // still intercept and the drag does not start on its own.
                boolean isChess = cell instanceof ChessView;
                if (isChess) {
                    LauncherPageLayout eh = AppEnvironment.getInstance()
                            .getLayoutProvider()
                            .getPageLayout();
                    if (eh != null) {
                        int ehv = eh.paddingTop;
                        int rh = eh.rowCount;
                        ehv = (ehv - rh) / 2;
                        this.touchPoint.set(0, ehv);
                    }
                }

                DragOptions dragOptions = new DragOptions();
                if (isChess) {

                    final ChessView chessView = (ChessView) cell;
                    if (chessView.hasShortcuts(1)) {
                        DeepShortcutsContainer dp = DeepShortcutsContainer.show(
                                chessView,
                                cell,
                                1);
                        if (dp != null) {
                            dragOptions.dragCallback = dp.createDragCallback(new Runnable() {
                                public void run() {
                                    chessView.setVisibility(VISIBLE);
                                }
                            });
                        }
                    }
                }

                dragOptions.autoStart = false;
                this.launcher.getWorkspace().startDrag(cell, this, dragOptions);
            }
            // Returns false even after a drag starts, so the long press is never reported as
            // consumed.
            return false;
        }
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        IconSize iconSize = this.launcher.getIconSize();
        // The float cast keeps the division from truncating. An all-apps icon of 120 with a
        // workspace icon of 100 gives 1.2.
        return (float) iconSize.allAppsIconSize / iconSize.iconSize;
    }

    @Override
    public void revealWorkspace() {
        this.launcher.showWorkspace(true, 300, (Runnable) null);
        this.launcher.exitDragMode(false);
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean undoSuccess) {
        // The workspace is shown unless the drop failed, undo succeeded and the target is the
        // workspace, a delete target, a folder or an undo target. Exiting drag mode happens in
        // every case.
        if (success || !undoSuccess || target != this.launcher.getWorkspace()
                && !(target instanceof DeleteDropTarget)
                && !(target instanceof Folder)
                && !(target instanceof UndoDropTarget)) {
            this.launcher.showWorkspace(true, 300, (Runnable) null);
        }

        this.launcher.exitDragMode(false);
        // With no undo, a drop on the workspace is checked for a free span on the current page. No
        // room for spanX by spanY shows the out-of-space message. d.dragInfo is cast to BadgeNode
        // unchecked.
        if (!undoSuccess) {
            boolean undo = false;

            if (target instanceof Workspace) {
                int curIndex = this.launcher.getCurrentPage();
                // Only the current page is checked. A null child at that index leaves undo false,
                // so no message is shown.
                CellLayout cellLayout = (CellLayout) ((Workspace) target).getChildAt(curIndex);
                BadgeNode badgeInfo = (BadgeNode) d.dragInfo;
                if (cellLayout != null) {
                    undo = !cellLayout.findCellForSpan(null, badgeInfo.spanX, badgeInfo.spanY);
                }
            }

            if (undo) {
                this.launcher.showOutOfSpaceMessage(false);
            }

            // Cleared whenever undo did not succeed, whatever the target.
            d.pending = false;
        }
    }

    @Override
    public void onLauncherStateChanged(Launcher launcher, boolean show, boolean change, Bundle userData) {
        // Reporting happens only when change is false.
        if (!change) {
            LauncherStatsReporter.reportEvent(33750389);
            LauncherStatsReporter.markStartTime(50480501);
        }
    }

    @Override
    public void onLauncherShow(Launcher launcher, boolean show, boolean change) {
        // On a state change the search is released and the list scrolls back to its start.
        if (change) {
            this.searchBarController.onRelease();
            this.appsRecyclerView.resetScroll();
        }
    }

    // A tap outside the content bounds closes all apps.
    private boolean handleTouch(MotionEvent event) {
        IconSize iconSize = this.launcher.getIconSize();
        int xPos = (int) event.getX();
        int yPos = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The inherited contentBounds are widened by half an icon on each side before
                // testing. For example, bounds 100 to 980 with a 96 px icon become 52 to 1028, so
                // only a down left of 52 or right of 1028 counts. With empty bounds, the view's
                // left and right padding edges are used instead.
                boolean ccpVisible = !this.contentBounds.isEmpty();
                Rect cc;
                if (ccpVisible) {
                    cc = new Rect(contentBounds);
                    cc.inset(-iconSize.allAppsIconSize / 2, 0);
                    ccpVisible = event.getX() < cc.left || event.getX() > cc.right;
                } else {
                    ccpVisible = event.getX() < getPaddingLeft() || event.getX() > this.getWidth() - this.getPaddingRight();
                }

                if (ccpVisible) {
                    this.downPoint.set(xPos, yPos);
                    // Returning true claims the gesture so the matching up event reaches this
                    // method.
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (this.downPoint.x > -1) {
                    ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
                    float distance = (float) Math.hypot(event.getX() - (float) this.downPoint.x, event.getY() - (float) this.downPoint.y);
                    // The drawer closes only if the finger moved less than the touch slop from the
                    // recorded down point. A longer move falls through into the cancel case.
                    if (distance < (float) configuration.getScaledTouchSlop()) {
                        ((Launcher) this.getContext()).hideAllApps(true);
                        return true;
                    }
                }
            }

            case MotionEvent.ACTION_CANCEL: {
                // Reached by cancel and by an up that did not close the drawer. Resetting to -1
                // stops a later up from acting on an old down.
                this.downPoint.set(-1, -1);
            }
        }

        return false;
    }

    @Override
    public void onResult(String type, ArrayList<ComponentUserKey> apps) {
        // Null results are ignored. Otherwise the list, the adapter's search text and the recycler
        // are updated, and the grid padding is recentred.
        if (apps != null) {
            this.appList.setSearchResults(apps);
            this.gridAdapter.setSearchText(type);
            this.appsRecyclerView.onSearchResultsChanged();
            this.updatePadding(false);
            LauncherStatsReporter.reportIntEvent(33748597, "count_l", apps.size());
        }
    }

    private void updatePadding(boolean search) {
        if (search) {
            this.appsRecyclerView.setPadding(this.paddingRect.left, this.paddingRect.top, this.paddingRect.right, this.paddingRect.bottom);
        } else {
            IconStyleAdapter iconStyle = IconLayoutManager.getInstance().getContextByType(6);
            // Centers the grid: screen width minus icon scale times column count, halved. For
            // example, (1080 - 200 * 5) / 2 = 40 px on each side. Top and bottom come from the
            // saved paddingRect.
            int padding = (DensityUtils.getScreenSize(this.launcher).x - iconStyle.getScale(null) * this.lastWidth) / 2;
            this.appsRecyclerView.setPadding(padding, this.paddingRect.top, padding, this.paddingRect.bottom);
        }
    }

    @Override
    public void onCancel() {
        // A null result set takes the list out of search mode. The typed text, its spans and its
        // cursor are then reset for the next key press.
        this.appList.setSearchResults((ArrayList<ComponentUserKey>) null);
        this.appsRecyclerView.onSearchResultsChanged();
        this.searchText.clear();
        this.searchText.clearSpans();
        Selection.setSelection(this.searchText, 0);
        // Restores the padding captured in applyInsets, undoing the centred padding set by
        // onResult.
        this.updatePadding(true);
    }

    public void clearSearchBar() {

    }

    @Override
    public void onTransitionProgress(Launcher launcher, float progress) {
    }

    @Override
    public void onTransitionChanged(Launcher launcher, boolean overView, boolean allApps) {
    }

    @Override
    public boolean isAllAppsEnabled() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isAppsScrollable() {
        return true;
    }

    @Override
    public boolean isIconsVisible() {
        return true;
    }

    @Override
    public boolean isDrawerInteractive() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Holder animation and visible holder updates are turned off when the window loses focus
        // and back on when it regains it.
        if (!hasWindowFocus) {
            this.gridAdapter.setHolderAnimation(false);
            this.gridAdapter.updateVisibleHolders(false);
        } else {
            this.gridAdapter.setHolderAnimation(true);
            this.gridAdapter.updateVisibleHolders(true);
        }
    }

    @Override
    public boolean isDragSupported() {
        return true;
    }

    public AllAppsRecyclerView getAppsRecyclerView() {
        return this.appsRecyclerView;
    }

    public void clearSearchResults() {
        this.appList.clearSearchResults();
    }

    public void disableAppsFocus() {
        this.gridAdapter.setHolderAnimation(false);
    }

    public void showApps() {
        this.gridAdapter.setHolderAnimation(true);
        this.gridAdapter.updateVisibleHolders(true);
        // appsFrame is null until onFinishInflate, so both show and hide skip the frame before
        // inflation.
        if (appsFrame != null) appsFrame.setVisibility(View.VISIBLE);
    }

    public void hideApps() {
        if (appsFrame != null) appsFrame.setVisibility(View.GONE);
    }

    private ComputeScrollListener scrollListener;

    /**
     * Only one listener is kept; a later call replaces it, and null removes it.
     */
    public void setComputeScrollListener(ComputeScrollListener computeScrollListener) {
        scrollListener = computeScrollListener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on every scroll computation pass, after the frame's own scroll handling.
        if (scrollListener != null) scrollListener.onComputeScroll();
    }

    public boolean focusSearchBar() {
        // Only an AppsSearchBarController can give up focus here. When clearSearchFocus returns
        // true, focus moves to the app list and true is returned. Otherwise nothing changes.
        if (searchBarController instanceof AppsSearchBarController && ((AppsSearchBarController) searchBarController).clearSearchFocus()) {
            appsRecyclerView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Lets another object act on each computeScroll pass of this view.
     */
    public interface ComputeScrollListener {
        void onComputeScroll();
    }
}

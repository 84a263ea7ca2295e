/*
 * Moves D-pad focus between icon cells of the hotseat, workspace pages and folder pages. Each
 * handler returns whether the key is a navigation key, whether or not focus moved, and does
 * nothing more on ACTION_UP. It builds a focus map of the current CellLayout, or of it joined with
 * the neighbouring layout when the key crosses between hotseat and workspace, and passes it to
 * FocusUtils.findNextFocusIndex. A non-negative result is a child index, while negative results
 * pick a page change or an end of the page. When a target view is found, it takes focus and a
 * matching sound plays.
 */
package app.launcher;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.Folder;
import com.dalrolin.xallauncher.FolderPagedView;
import com.dalrolin.xallauncher.Hotseat;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;
import com.dalrolin.xallauncher.Workspace;

public class KeyNavigator {

    /**
     * Handles keys on an icon whose grid sits in the Hotseat. Portrait up or landscape left joins
     * the hotseat with the workspace's target page so focus can leave the hotseat. Other keys stay
     * inside the hotseat grid unless the result asks for the next page.
     */
    static boolean navigateWorkspace(View view, int keyCode, KeyEvent event) {
        boolean successed = FocusUtils.isNavigationKey(keyCode);

        if (event.getAction() == KeyEvent.ACTION_UP) {
            return successed;
        }

        if (!successed) {
            return successed;
        }

        IconSize mModle = ((Launcher) view.getContext()).getIconSize();

        ShortcutsContainer shortcutStiles = (ShortcutsContainer) view.getParent();
        CellLayout cellLayout = (CellLayout) shortcutStiles.getParent();
        Hotseat mHotseat = (Hotseat) cellLayout.getParent();
        Workspace mPages = view.getRootView().findViewById(R.id.workspace);

        int nextPage = mPages.getNextPage();
        int pageCount = mPages.getChildCount();
        CellLayout nextPageTarget = null;
        int childIndex = shortcutStiles.indexOfChild(view);
        CellLayout.LayoutParams layoutParams =
                (CellLayout.LayoutParams) cellLayout.getShortcutsAndWidgets().getChildAt(
                        childIndex).getLayoutParams();
        // cellX of the focused icon; it is compared with hotseatReservedRank when a joined map is
        // built.
        int col = layoutParams.cellX;
        View nextFocusTarget = null;
        ShortcutsContainer nextPageStiles = null;
        int[][] focusGraph = null;
        int childCount = -1;
        int rows = -1;

        nextPageTarget = (CellLayout) mPages.getChildAt(nextPage);
        // Without a workspace page at that index nothing moves, but the key is still reported as
        // handled when it is a navigation key.
        if (nextPageTarget == null) {
            return successed;
        }
        nextPageStiles = nextPageTarget.getShortcutsAndWidgets();

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !mModle.isLandscape()) {
            focusGraph = FocusUtils.buildFocusMap(nextPageTarget, cellLayout,
                    true, mModle.deviceConfig.hotseatReservedRank,
                    col == mModle.deviceConfig.hotseatReservedRank);
            childCount = nextPageTarget.getCountX();
            // The joined grid keeps the page's column count and has the two row counts added.
            rows = nextPageTarget.getCountY() + cellLayout.getCountY();

            shortcutStiles = nextPageStiles;
            // The hotseat index is shifted by the page's child count to address the joined map:
            // with 12 page children, hotseat child 2 becomes 14.
            childIndex = childIndex + nextPageStiles.getChildCount();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mModle.isLandscape()) {
            focusGraph = FocusUtils.buildFocusMap(nextPageTarget, cellLayout,
                    false, mModle.deviceConfig.hotseatReservedRank,
                    col == mModle.deviceConfig.hotseatReservedRank);
            // Side by side: the column counts add up and the row count is the page's.
            childCount = nextPageTarget.getCountX() + cellLayout.getCountX();
            rows = nextPageTarget.getCountY();

            shortcutStiles = nextPageStiles;
            childIndex = childIndex + nextPageStiles.getChildCount();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mModle.isLandscape()) {
            // The key is replaced by 93 and the container cleared, with no map and -1 for both
            // sizes. Only a -8 result, which reassigns the container, can still move focus.
            keyCode = 93;
            shortcutStiles = null;
        } else {
            focusGraph = FocusUtils.buildFocusMap(cellLayout);
            childCount = cellLayout.getCountX();
            rows = cellLayout.getCountY();
        }

        boolean isRTL = FeatureFlags2.isRtlLayout(view.getResources());

        int nextFocus = FocusUtils.findNextFocusIndex(keyCode,
                childCount, rows, focusGraph,
                childIndex, nextPage, pageCount, isRTL);

        // -8 moves to the page after the workspace's next page and focuses its first child while
        // snapping there.
        switch (nextFocus) {
            case -8:
                nextPage = nextPage + 1;
                shortcutStiles = getPageContainer(mPages, nextPage);
                nextFocusTarget = shortcutStiles.getChildAt(0);
                mPages.snapToPage(nextPage);
                break;
        }

        // A result at or past the page's child count is shifted back by it before lookup: with 12
        // page children, 14 becomes 2.
        if (shortcutStiles == nextPageStiles && nextFocus >= nextPageStiles.getChildCount()) {
            nextFocus -= nextPageStiles.getChildCount();
        }

        // Focus and sound happen only when a container is set and a target view is found.
        if (shortcutStiles != null) {
            if (nextFocusTarget == null && nextFocus >= 0) {
                nextFocusTarget = shortcutStiles.getChildAt(nextFocus);
            }

            if (nextFocusTarget != null) {
                nextFocusTarget.requestFocus();
                playNavigationSound(keyCode, view);
            }
        }

        return successed;
    }

    /**
     * Handles keys on an icon in a workspace page. Portrait down or landscape right joins the page
     * with the hotseat so focus can drop into it, delete keys remove the item and return, and
     * other keys use the page alone. Negative results move to a neighbouring page, to a page end
     * or, going up from the top, to the search box.
     */
    static boolean navigateHotseat(View view, int keyCode, KeyEvent event) {
        boolean successed = FocusUtils.isNavigationKey(keyCode);

        if (event.getAction() == KeyEvent.ACTION_UP) {
            return successed;
        }

        if (!successed) {
            return successed;
        }

        IconSize mModle = ((Launcher) view.getContext()).getIconSize();

        ShortcutsContainer shortcutStiles = (ShortcutsContainer) view.getParent();
        CellLayout cellLayout = (CellLayout) shortcutStiles.getParent();
        // The search box and the hotseat are found among the descendants of the workspace's
        // parent.
        Workspace mPages = (Workspace) cellLayout.getParent();
        ViewGroup parent = (ViewGroup) mPages.getParent();
        ViewGroup mSearchBox = (ViewGroup)parent.findViewById(R.id.search_card_container);
        Hotseat mHotseat = (Hotseat) parent.findViewById(R.id.hotseat);

        int nextFocus = -1;
        int childIndex = shortcutStiles.indexOfChild(view);
        int pageIndex = mPages.indexOfChild(cellLayout);
        int pageCount = mPages.getChildCount();

        int childCount = cellLayout.getCountX();
        int rows = cellLayout.getCountY();

        // The hotseat's first child is its CellLayout; its icons take the indexes after the page's
        // in the joined map and in the default case.
        CellLayout nextPage = (CellLayout) mHotseat.getChildAt(0);
        ShortcutsContainer nextShortcuts = nextPage.getShortcutsAndWidgets();

        int[][] focusGraph = null;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !mModle.isLandscape()) {
            focusGraph = FocusUtils.buildFocusMap(cellLayout, nextPage,
                    true, mModle.deviceConfig.hotseatReservedRank, !mHotseat.hasIcons());
            // One extra row accounts for the hotseat in the joined grid.
            rows += 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mModle.isLandscape()) {
            focusGraph = FocusUtils.buildFocusMap(cellLayout, nextPage,
                    false, mModle.deviceConfig.hotseatReservedRank, !mHotseat.hasIcons());
            // One extra column for the hotseat beside the page.
            childCount += 1;
        } else if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            mPages.removeWorkspaceItem(view);
            return successed;
        } else {
            focusGraph = FocusUtils.buildFocusMap(cellLayout);
        }

        boolean isRTL = FeatureFlags2.isRtlLayout(view.getResources());

        nextFocus = FocusUtils.findNextFocusIndex(keyCode,
                childCount, rows, focusGraph,
                childIndex, pageIndex, pageCount,
                isRTL);

        View nextFocusTarget = null;
        switch (nextFocus) {
            case -2:
            case -10:
                // -2 goes back a page and -10 forward; the row of the focused cell is kept.
                int targetPageIndex = pageIndex - 1;

                if (nextFocus == -10) {
                    targetPageIndex = pageIndex + 1;
                }

                int y = ((CellLayout.LayoutParams) view.getLayoutParams()).cellY;

                ShortcutsContainer targetContainer = getPageContainer(mPages, targetPageIndex);
                mPages.snapToPage(targetPageIndex);
                if (targetContainer != null) {
                    mPages.snapToPage(targetPageIndex);
                    CellLayout targetPage = (CellLayout) targetContainer.getParent();
                    // A second search runs on the target page's own map, built from its column
                    // count and row y, starting from index 100 with one more column; its result
                    // indexes that page's children.
                    nextFocus = FocusUtils.findNextFocusIndex(keyCode,
                            childCount + 1, rows,
                            FocusUtils.buildFocusMap(targetPage, targetPage.getCountX(), y),
                            100, targetPageIndex, pageCount,
                            FeatureFlags2.isRtlLayout(view.getResources()));
                    nextFocusTarget = targetContainer.getChildAt(nextFocus);
                }
                break;
            case -8:
                targetPageIndex = pageIndex + 1;
                targetContainer = getPageContainer(mPages, targetPageIndex);
                nextFocusTarget = targetContainer.getChildAt(0);
                mPages.snapToPage(targetPageIndex);
                break;
            case -9:
            case -5:
                // -9 goes forward a page and -5 back; the target map here is built with -1 in
                // place of the column count.
                targetPageIndex = pageIndex + 1;
                if (nextFocus == -5) {
                    targetPageIndex = pageIndex - 1;
                }

                mPages.snapToPage(targetPageIndex);

                y = ((CellLayout.LayoutParams) view.getLayoutParams()).cellY;

                targetContainer = getPageContainer(mPages, targetPageIndex);
                if (targetContainer != null) {
                    mPages.snapToPage(targetPageIndex);
                    CellLayout targetPage = (CellLayout) targetContainer.getParent();
                    nextFocus = FocusUtils.findNextFocusIndex(keyCode,
                            childCount + 1, rows,
                            FocusUtils.buildFocusMap(targetPage, -1, y),
                            100, targetPageIndex, pageCount,
                            FeatureFlags2.isRtlLayout(view.getResources()));

                    nextFocusTarget = targetContainer.getChildAt(nextFocus);
                }
                break;
            case -4:
                // -4 and -3 both go back a page, landing on its last or its first child
                // respectively.
                targetPageIndex = pageIndex - 1;
                targetContainer = getPageContainer(mPages, targetPageIndex);
                nextFocusTarget = targetContainer.getChildAt(targetContainer.getChildCount() - 1);
                mPages.snapToPage(targetPageIndex);
                break;
            case -3:
                targetPageIndex = pageIndex - 1;
                targetContainer = getPageContainer(mPages, targetPageIndex);
                nextFocusTarget = targetContainer.getChildAt(0);
                mPages.snapToPage(targetPageIndex);
                break;
            // -7 and -6 stay on this page, focusing its last or first child.
            case -7:
                nextFocusTarget = shortcutStiles.getChildAt(shortcutStiles.getChildCount() - 1);
                break;
            case -6:
                nextFocusTarget = shortcutStiles.getChildAt(0);
                break;
            case -1:
                // Moving up past the top row focuses the search box.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    nextFocusTarget = mSearchBox;
                }
                break;
            default:
                // Indexes past the page's children address the hotseat: with 10 page children and
                // 5 hotseat icons, 12 focuses hotseat icon 2 and 15 focuses nothing.
                if (nextFocus >= 0 && nextFocus <  shortcutStiles.getChildCount()) {
                    nextFocusTarget = shortcutStiles.getChildAt(nextFocus);
                } else if (shortcutStiles.getChildCount() <= nextFocus &&
                        nextFocus < shortcutStiles.getChildCount()
                                + nextShortcuts.getChildCount()) {
                    nextFocusTarget =
                            nextShortcuts.getChildAt(nextFocus - shortcutStiles.getChildCount());
                }
                break;
        }

        if (nextFocusTarget != null) {
            nextFocusTarget.requestFocus();
            playNavigationSound(keyCode, view);
        }

        return successed;
    }

    /**
     * Casts the page at that index to CellLayout and returns its icon container.
     */
    static ShortcutsContainer getPageContainer(ViewGroup mPages, int targetPageIndex) {
        return ((CellLayout) mPages.getChildAt(targetPageIndex)).getShortcutsAndWidgets();
    }

    /**
     * Up, page-up and home share the up sound, while down, page-down and end share the down sound;
     * other keys are silent.
     */
    static void playNavigationSound(int keyCode, View view) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MOVE_HOME:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_END:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * Key handler for icons inside a Folder's paged grid; a down key that finds no target sends
     * focus to the folder's footer view.
     */
    public static class FolderKeyListener implements View.OnKeyListener {

        private final Folder folder;

        public FolderKeyListener(Folder folder) {
            this.folder = folder;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean successed = FocusUtils.isNavigationKey(keyCode);

            if (event.getAction() == KeyEvent.ACTION_UP) {
                return successed;
            }

            // Only icons held directly by a ShortcutsContainer are supported. Debug builds throw,
            // and other builds return false so the key is not consumed.
            if (!(view.getParent() instanceof ShortcutsContainer)) {
                if (AppEnvironment.isDebugBuild()) {
                    throw new IllegalStateException("Parent of the focused item is not supported.");
                }
                return false;
            }

            ShortcutsContainer mStiles = (ShortcutsContainer) view.getParent();
            CellLayout cellLayout = (CellLayout) mStiles.getParent();
            int childCount = cellLayout.getCountX();
            int rows = cellLayout.getCountY();
            int childIndex = mStiles.indexOfChild(view);
            // The CellLayout's parent must be the FolderPagedView; pageIndex is its position there
            // and pageCount comes from getPageCount.
            FolderPagedView folderPagedView = (FolderPagedView) cellLayout.getParent();
            int pageIndex = folderPagedView.indexOfChild(cellLayout);
            int pageCount = folderPagedView.getPageCount();

            int[][] focusGraph = FocusUtils.buildFocusMap(cellLayout);
            boolean isRTL = FeatureFlags2.isRtlLayout(view.getResources());

            int nextFocus = FocusUtils.findNextFocusIndex(keyCode,
                    childCount, rows,
                     focusGraph,
                     childIndex, pageIndex, pageCount,
                     isRTL);

            View nextFocusTarget = null;
            // -1 ends here: only a down key moves focus, to the footer.
            if (nextFocus == -1) {
                handleDownFocus(keyCode, view);
                return successed;
            }

            switch (nextFocus) {
                case -5:
                case -2:
                    int targetPageIndex = pageIndex - 1;
                    ShortcutsContainer targetPage = getPageContainer(folderPagedView, targetPageIndex);
                    if (targetPage != null) {
                        int y = ((CellLayout.LayoutParams) view.getLayoutParams()).cellY;
                        folderPagedView.snapToPage(targetPageIndex);
                        // The side is chosen by -5 XOR layout direction. Left-to-right, -5 lands
                        // in column 0 of row y and -2 in the last column; right-to-left swaps
                        // them.
                        nextFocusTarget = (nextFocus == -5) ^ targetPage.isLayoutRtl()
                                ? targetPage.getViewAt(0, y)
                                : targetPage.getViewAt(childCount - 1, y);
                    }
                    break;
                case -10:
                case -9:
                    int nextPageIndex = pageIndex + 1;
                    ShortcutsContainer nextPageGroup = getPageContainer(folderPagedView, nextPageIndex);
                    if (nextPageGroup != null) {
                        folderPagedView.snapToPage(nextPageIndex);
                        // -10 and -9 go forward a page and let FocusUtils.findFocusInPage choose
                        // the cell from the current view and the result code.
                        nextFocusTarget = FocusUtils.findFocusInPage(nextPageGroup, view, nextFocus);
                    }
                    break;
                case -8:
                    nextPageIndex = pageIndex + 1;
                    ShortcutsContainer nextPage = getPageContainer(folderPagedView, nextPageIndex);
                    if (nextPage != null) {
                        folderPagedView.snapToPage(nextPageIndex);
                        // -8 lands on the top-left cell of the next page.
                        nextFocusTarget = nextPage.getViewAt(0, 0);
                    }
                    break;
                // -4 lands on the bottom-right cell of the previous page, and -3 on its top-left
                // cell.
                case -4:
                    nextPageIndex = pageIndex - 1;
                    ShortcutsContainer previousPageTarget =
                            getPageContainer(folderPagedView, nextPageIndex);
                    if (previousPageTarget != null) {
                        folderPagedView.snapToPage(nextPageIndex);
                        nextFocusTarget = previousPageTarget.getViewAt(childCount - 1, rows - 1);
                    }
                    break;
                case -3:
                    nextPageIndex = pageIndex - 1;
                    previousPageTarget = getPageContainer(folderPagedView, nextPageIndex);
                    if (previousPageTarget != null) {
                        folderPagedView.snapToPage(nextPageIndex);
                        nextFocusTarget = previousPageTarget.getViewAt(0, 0);
                    }
                    break;
                case -7:
                    // -7 takes the last item of the whole folder, while -6 takes the top-left cell
                    // of this page.
                    nextFocusTarget = folderPagedView.getLastItem();
                    break;
                case -6:
                    nextFocusTarget = cellLayout.getChildAtCell(0, 0);
                    break;
                default:
                    nextFocusTarget = mStiles.getChildAt(nextFocus);
                    break;
            }

            if (nextFocusTarget != null) {
                nextFocusTarget.requestFocus();
                playNavigationSound(keyCode, view);
            } else {
                handleDownFocus(keyCode, view);
            }

            return successed;
        }

        /**
         * Acts only on a down key, focusing the footer and playing the down sound.
         */
        public void handleDownFocus(int keyCode, View focusedChild) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                folder.footerView.requestFocus();
                playNavigationSound(keyCode, focusedChild);
            }
        }

    }
}

/*
 * Drives the all-apps sheet through one progress value, from 0 (closed, pager scrolled down by
 * openOffset) to 1 (open, pager scroll 0), fading and moving the sheet's parts while the workspace
 * behind it shrinks, lifts and fades. prepareForShow must run first: it measures the offsets, lays
 * out the closed pose and enters STATE_PRE_OPEN. snapToState and collapseOrHide then start
 * Scroller animations, whose frames arrive through onComputeScroll and are drawn by
 * applyScrollDelta. When an animation ends, the pager's scroll position picks the next state, and
 * setState runs the finish steps and notifies listeners. A middle rest position at scroll
 * -maxScroll, reached with snap flag 8, matches progressThreshold.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;
import com.dalrolin.xallauncher.Workspace;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;
import com.dalrolin.xallauncher.allapps.AllAppsGridAdapter;
import com.dalrolin.xallauncher.allapps.AllAppsRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllAppsSheetController implements AllAppsContainerView.ComputeScrollListener {
    // Sheet states handled by setState
    private static final int STATE_CLOSED = 0;
    private static final int STATE_PRE_OPEN = 1;
    private static final int STATE_OPENED = 2;
    private static final int STATE_SETTLING_CLOSE = 3;
    /**
     * Resting at the middle position, with the pager scrolled to -maxScroll; entering it fires
     * onSettled on every listener.
     */
    private static final int STATE_SETTLING_OPEN = 4;

    /**
     * Pixel distance between the open and closed pager positions; finishHide resets it to 0, and
     * later calls read 0 as "nothing to animate".
     */
    private int openOffset;
    private int state;
    /**
     * While true, snapToState returns before starting any animation.
     */
    private boolean locked;
    private int searchBarHeight;
    /**
     * Distance above the closed pose at which the middle rest position sits, measured in
     * prepareForShow.
     */
    private int maxScroll;
    /**
     * Upward shift of the content at progress 0; headerProgress brings it back to 0.
     */
    private int contentOffset;
    /**
     * Set by snapToState when a full open starts below the threshold; it switches applyScrollDelta
     * to the simpler fade-only path until finishHide clears it.
     */
    private boolean fastClose;
    /**
     * True from startScroll until onComputeScroll has handled the end of that animation once.
     */
    private boolean pendingScroll;
    /**
     * Progress at which the pager sits at -maxScroll, and so the point where the background fade
     * ends and the sheet's motion begins.
     */
    private float progressThreshold = 0.6f;
    private AllAppsContainerView container;
    private Launcher launcher;
    private View pager;
    private final View header;
    private View searchHost;
    private final View appsBackground;
    private Scroller scroller;
    private int pixelOffset;
    private final List<AllAppsSheetListener> listeners;

    /**
     * Callbacks fired from setState transitions; each loop iterates a copy of the list, so a
     * listener may add or remove listeners inside its callback.
     */
    public interface AllAppsSheetListener {
        void onOpened();

        void onClosed();

        void onSettled();
    }

    public AllAppsSheetController(AllAppsContainerView container) {
        this.container = container;
        // The container's context must be the Launcher activity, or this cast throws
        // ClassCastException.
        launcher = (Launcher) this.container.getContext();
        pager = this.container.findViewById(R.id.apps_list_page);

        header = this.container.findViewById(R.id.indicator_section);
        searchHost = this.container.findViewById(R.id.search_bar);
        appsBackground = this.container.getAppsBackground();
        scroller = new Scroller(this.container.getContext().getApplicationContext(),
                new DecelerateInterpolator(1.5f));
        // Workspace lift at full progress, 120dp converted to pixels for the current density.
        pixelOffset = DensityUtils.dpToPx(launcher, 120.00f);
        listeners = new ArrayList<>();
    }

    public void hide() {
        prepareForShow(false);
    }

    /**
     * Unless forceUpdate is set, this only runs from STATE_CLOSED; it relies on measured sizes, so
     * it needs a completed layout pass, since unmeasured views report height 0.
     */
    public void prepareForShow(boolean forceUpdate) {
        if (getState() != STATE_CLOSED && !forceUpdate) {
            return;
        }
        // Kept invisible while the closed pose is arranged, so no half-set frame is drawn.
        container.setVisibility(View.INVISIBLE);
        AllAppsRecyclerView appsView = container.getAppsRecyclerView();
        AllAppsGridAdapter appsAdapter = appsView.getAdapter();
        if (appsAdapter == null) {
            setState(STATE_CLOSED);
            return;
        }
        View indicatorview = container.getIndicatorChunk();
        View searchBarView = container.getSearchBar();
        View moreall = container.findViewById(R.id.more_all_bar);
        View workspace = launcher.getAllAppsHandle();
        AllAppsGridLayout appsGridlayout = appsAdapter.getAppsView();

        appsBackground.setAlpha(0.00f);
        appsBackground.setVisibility(View.VISIBLE);

        int recyclePadding = indicatorview.getMeasuredHeight();
        int paddingTop = ((ViewGroup.MarginLayoutParams) indicatorview.getLayoutParams()).topMargin;
        searchBarHeight = moreall.getMeasuredHeight();
        // Pushes the bar down by its own height; applyScrollDelta slides it back up as
        // backProgress grows.
        moreall.setTranslationY((float) searchBarHeight);
        moreall.setAlpha(0.00f);

        openOffset = launcher.getAllAppsHandle().getTop() - paddingTop;

        maxScroll = (header.getMeasuredHeight() - header.getPaddingBottom() - appsAdapter.getAppsView().getMeasuredHeight() - appsView.getPaddingBottom()) - moreall.getMeasuredHeight();
        // Threshold is the progress at scroll -maxScroll. Example: openOffset 1000 and maxScroll
        // 400 give |1 - 0.4| = 0.6, which matches applyScrollDelta(-400) giving (1000 - 400) /
        // 1000.
        progressThreshold = Math.abs(1.00f - (((float) maxScroll) * 1.00f) / ((float) openOffset));
        openOffset = workspace.getTop() - paddingTop;
        // Places the pager at the closed position, progress 0.
        pager.scrollTo(0, -openOffset);

        View apps_list_content = container.getContentView();
        ViewGroup.MarginLayoutParams appsViewLayoutParams = (ViewGroup.MarginLayoutParams) apps_list_content.getLayoutParams();
        View hintView = appsAdapter.getHintView();
        int hintHeight = hintView == null ? 0 : hintView.getMeasuredHeight();
        // Sum of the hint height, the right_bg and content top margins, the header height and the
        // list's top padding, minus the indicator's height and top margin.
        contentOffset = ((hintHeight + ((ViewGroup.MarginLayoutParams) container.findViewById(R.id.right_bg).getLayoutParams()).topMargin) + appsViewLayoutParams.topMargin) + (appsAdapter.getHeaderHeight() + appsView.getPaddingTop())
                - recyclePadding - paddingTop;
        apps_list_content.setTranslationY((float) (-(contentOffset)));
        appsGridlayout.setAlphaInternal(1.00f, true);
        header.setAlpha(0.00f);
        searchHost.setAlpha(0.00f);
        searchBarView.setAlpha(0.00f);
        appsAdapter.setViewsAlpha(0.00f);
        appsBackground.setAlpha(0.00f);
        workspace.setVisibility(View.INVISIBLE);
        container.setVisibility(View.VISIBLE);
        setState(STATE_PRE_OPEN);
    }

    /**
     * deltaY is the target pager scrollY: 0 means open and -openOffset means closed. Example:
     * openOffset 1000 and deltaY -400 give progress 0.6, and the pager scrolls to -400.
     */
    public void applyScrollDelta(int deltaY) {
        float progress;
        int nowOffset = openOffset + deltaY;
        // Avoids dividing by zero once finishHide has reset openOffset; progress is forced to 1.
        if (openOffset == 0) {
            hide();
            progress = 1.00f;
        } else {
            progress = (((float) nowOffset) * 1.00f) / ((float) openOffset);
        }
        progress = Math.min(1.00f, Math.max(0.00f, progress));
        AllAppsRecyclerView appsView = container.getAppsRecyclerView();
        View indicatorSection = container.findViewById(R.id.indicator_section);
        View apps_list_content = container.getContentView();
        View searchBarView = container.getSearchBar();
        View moreall = container.findViewById(R.id.more_all_bar);
        View indicatorView = container.getIndicatorChunk();
        AllAppsGridAdapter appsAdapter = appsView.getAdapter();
        if (appsAdapter == null) {
            setState(STATE_CLOSED);
            return;
        }
        View hintView = appsAdapter.getHintView();
        AllAppsGridLayout gamesGroupLayout = appsAdapter.getAppsView();

        // Each sub-progress covers its own slice of progress; with threshold 0.6 they are
        // background [0, 0.6], move [0.6, 1], header [0.6, 0.7] and alpha [0.8, 1].
        float backProgress = EaseMath.linearProgress(0.00f, progressThreshold, progress);
        float moveProgress = EaseMath.linearProgress(progressThreshold, 1.00f, progress);
        float headerProgress = EaseMath.linearProgress(progressThreshold, Math.max(progressThreshold + 0.10f, 0.70f), progress);
        float alphaProgress = EaseMath.linearProgress(progressThreshold + 0.20f, 1.00f, progress);

        int nowScrollBy = (int) (((float) openOffset) * (1.00f - progress));
        pager.scrollTo(0, -nowScrollBy);
        appsBackground.setAlpha(backProgress);
        header.setAlpha(backProgress);
        // During a close, or a fastClose open, the search host stays hidden and the content and
        // bar are not animated; only the plain fades follow progress.
        if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
            searchHost.setAlpha(0.00f);
        } else if (progress <= progressThreshold) {
            searchHost.setAlpha(backProgress);
        } else {
            searchHost.setAlpha(1.00f - moveProgress);
        }

        appsBackground.setAlpha(backProgress);
        indicatorSection.setAlpha(backProgress);

        if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
            apps_list_content.setTranslationY(0.00f);
        } else {
            apps_list_content.setTranslationY(((float) (-contentOffset)) * (1.00f - headerProgress));
        }

        if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
            moreall.setTranslationY((float) searchBarHeight);
            moreall.setAlpha(0.00f);
            gamesGroupLayout.setAlphaInternal(moveProgress, true);
        } else {
            moreall.setTranslationY(((float) searchBarHeight) * 1.00f * (1.00f - backProgress));
            if (progress <= progressThreshold) {
                moreall.setAlpha(backProgress);
            } else {
                moreall.setAlpha(1.00f - headerProgress);
            }
        }

        // GONE once fully transparent, so the hidden bar takes no layout space.
        moreall.setVisibility(moreall.getAlpha() <= 0.00f ? View.GONE : View.VISIBLE);

        indicatorView.setAlpha(1.00f - moveProgress);
        // The workspace follows backProgress, so it has finished fading out by the time the sheet
        // reaches the threshold.
        applyProgress(backProgress);

        if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
            searchBarView.setAlpha(progress);
        } else {
            searchBarView.setAlpha(alphaProgress);
        }

        if (hintView != null) {
            if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
                hintView.setAlpha(progress);
            } else {
                hintView.setAlpha(alphaProgress);
            }
        }

        if (state == AllAppsSheetController.STATE_SETTLING_CLOSE || fastClose) {
            appsAdapter.setViewsAlpha(progress);
        } else {
            appsAdapter.setViewsAlpha(moveProgress);
        }

        container.invalidate();
    }

    /**
     * Scale and translation are skipped in SPRING_LOADED; collapseOrHide resets them itself for
     * that state.
     */
    private void applyProgress(float progress) {
        applyWorkspaceAlpha(progress);
        if (launcher.getWorkspace().getState() != Workspace.State.SPRING_LOADED) {
            applyWorkspaceScale(progress);
            applyWorkspaceTranslation(progress);
        }
    }

    private void applyWorkspaceTranslation(float progress) {
        View workspace = launcher.getWorkspace();
        View hotseat = launcher.getHotseat();
        View cellLayoutGroup = launcher.getPageIndicator();

        // Example: at density 3, pixelOffset is 360, so progress 0.5 lifts by -180px.
        int shiftY = (int) (((float) (-pixelOffset)) * progress);
        cellLayoutGroup.setTranslationY((float) shiftY);
        workspace.setTranslationY((float) shiftY);
        hotseat.setTranslationY((float) shiftY);
    }

    private void applyWorkspaceScale(float progress) {
        View workspace = launcher.getWorkspace();
        View hotseat = launcher.getHotseat();
        View cellLayoutGroup = launcher.getPageIndicator();
        cellLayoutGroup.setPivotY(((View) cellLayoutGroup.getParent()).getMeasuredWidth() / 2);
        hotseat.setPivotY(((View) hotseat.getParent()).getMeasuredWidth() / 2);

        // progress 0 gives scale 1.0, 1 gives 0.85 and 0.5 gives 0.925.
        float shiftScale = 0.85f + ((1.00f - progress) * 0.15f);
        cellLayoutGroup.setScaleX(shiftScale);
        cellLayoutGroup.setScaleY(shiftScale);
        workspace.setScaleX(shiftScale);
        workspace.setScaleY(shiftScale);
        hotseat.setScaleX(shiftScale);
        hotseat.setScaleY(shiftScale);
    }

    private void applyWorkspaceAlpha(float progress) {
        View workspace = launcher.getWorkspace();
        View topsection = launcher.getTopSection();
        View hotseat = launcher.getHotseat();
        View pages = launcher.getPageIndicator();

        // On devices flagged by DeviceChecks, the workspace jumps straight to transparent for any
        // progress above 0 instead of fading.
        if (DeviceChecks.isVivo()) {
            if (progress > 0.00f) {
                workspace.setAlpha(0.00f);
            } else {
                workspace.setAlpha(1.00f);
            }
        } else {
            workspace.setAlpha(1.00f - progress);
        }

        float alpha = 1.00f - progress;
        topsection.setAlpha(alpha);
        hotseat.setAlpha(alpha);
        pages.setAlpha(alpha);
    }

    /**
     * toY is a distance, not an end point: the scroller runs from fromY to fromY + toY. A zero
     * distance or non-positive duration starts nothing and returns false.
     */
    private boolean startScroll(int fromY, int toY, int duration) {
        if (toY == 0 || duration <= 0) {
            return false;
        }
        // Short moves, under half of openOffset, run at 80% of the duration; for example 400ms
        // becomes 320.
        if (Math.abs(toY) < this.openOffset / 2) {
            duration = (int) (((float) duration) * 0.8f);
        }
        scroller.abortAnimation();
        scroller.startScroll(0, fromY, 0, toY, duration);
        // Registers for per-frame onComputeScroll calls; postInvalidate triggers the first frame.
        container.setComputeScrollListener(this);
        container.postInvalidate();
        pendingScroll = true;
        return true;
    }

    @Override
    public void onComputeScroll() {

        // Each frame passes the scroller's current Y to applyScrollDelta, which treats it as the
        // pager scrollY, then requests the next frame.
        if (scroller.computeScrollOffset()) {
            applyScrollDelta(scroller.getCurrY());
            container.postInvalidate();
        }

        // The final pager position picks the state: 0 is open, -openOffset is closed, and any
        // other position reached from STATE_PRE_OPEN is the middle rest.
        if (scroller.isFinished() && pendingScroll) {
            if (pager.getScrollY() == 0) {
                setState(STATE_OPENED);
                container.setComputeScrollListener(null);
            } else if (-pager.getScrollY() == openOffset) {
                setState(STATE_CLOSED);
                container.setComputeScrollListener(null);
            } else if (scroller.isFinished() && getState() == STATE_PRE_OPEN) {
                setState(STATE_SETTLING_OPEN);
                container.setComputeScrollListener(null);
            }
            pendingScroll = false;
        }
    }

    /**
     * Repeating the current state does nothing, so the finish steps run once per transition; the
     * field is assigned after the side effects, so code they call still sees the old state.
     */
    public void setState(int newState) {
        if (state == newState) {
            return;
        }
        switch (newState) {
            case STATE_CLOSED:
                finishHide();
                break;
            case STATE_PRE_OPEN:
                container.getIndicatorChunk().setVisibility(View.VISIBLE);
                break;
            case STATE_OPENED:
                container.getIndicatorChunk().setVisibility(View.GONE);
                finishShow();
                break;
            case STATE_SETTLING_CLOSE:
                container.getIndicatorChunk().setVisibility(View.VISIBLE);
                break;
            case STATE_SETTLING_OPEN:
                notifyStateSettled();
                break;
            default:
                break;
        }
        state = newState;
    }

    private void notifyStateSettled() {
        for (AllAppsSheetListener listener : new ArrayList<>(listeners)) {
            listener.onSettled();
        }
    }

    /**
     * Zeroing openOffset makes later snapToState and collapseOrHide calls treat the sheet as
     * having no distance to animate.
     */
    private void finishHide() {
        openOffset = 0;
        launcher.getAllAppsHandle().setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
        scroller.abortAnimation();
        container.clearSearchBar();
        fastClose = false;
        for (AllAppsSheetListener listener : new ArrayList<>(listeners)) {
            listener.onClosed();
        }
    }

    /**
     * Forces the exact open pose, progress 1, in case the animation's last frame stopped short of
     * it.
     */
    private void finishShow() {
        AllAppsRecyclerView appsRecycleView = container.getAppsRecyclerView();
        View searchBarView = container.getSearchBar();
        AllAppsGridAdapter appsAdapter = appsRecycleView.getAdapter();
        if (appsAdapter == null) {
            setState(STATE_CLOSED);
            return;
        }
        View hintView = appsAdapter.getHintView();
        pager.scrollTo(0, 0);
        appsBackground.setAlpha(1.00f);
        header.setAlpha(1.00f);
        searchHost.setAlpha(0.00f);
        searchBarView.setAlpha(1.00f);
        if (hintView != null) {
            hintView.setAlpha(1.00f);
        }
        appsAdapter.setViewsAlpha(1.00f);
        container.setVisibility(View.VISIBLE);
        scroller.abortAnimation();
        container.showApps();
        for (AllAppsSheetListener listener : new ArrayList<>(listeners)) {
            listener.onOpened();
        }
        appsAdapter.getAppsView().setAlphaInternal(1.00f, true);
        container.findViewById(R.id.more_all_bar).setVisibility(View.GONE);
        // Keeps the workspace faded, shrunk and lifted behind the open sheet.
        applyProgress(1.00f);
        launcher.getAllAppsHandle().setVisibility(View.INVISIBLE);
    }

    public int getState() {
        return state;
    }

    /**
     * snapState is a bit set: flag 8 targets the middle rest position instead of full open, and
     * flag 4 skips animation.
     */
    public void snapToState(int snapState) {
        if (state == STATE_OPENED) {
            return;
        }
        boolean snapChanged = FlagUtils.hasAllFlags(snapState, 8);
        if (snapChanged && state == STATE_SETTLING_OPEN) {
            return;
        }
        // Flag 4 jumps to the target position without animating
        if (FlagUtils.hasAllFlags(snapState, 4)) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            setState(STATE_PRE_OPEN);
            if (snapChanged) {
                applyScrollDelta(-maxScroll);
            } else {
                applyScrollDelta(0);
            }
            setState(snapChanged ? AllAppsSheetController.STATE_SETTLING_OPEN : STATE_OPENED);
            return;
        }
        if (getState() == STATE_CLOSED) {
            // From STATE_CLOSED, hide() lays out the closed pose and moves to STATE_PRE_OPEN.
            hide();
        }
        // Leaves an opening animation that is still running alone.
        if (getState() == STATE_PRE_OPEN && !scroller.isFinished()) {
            return;
        }
        if (locked) {
            return;
        }
        if (openOffset > 0) {
            if (snapChanged && (-pager.getScrollY()) == maxScroll) {
                setState(AllAppsSheetController.STATE_SETTLING_OPEN);
                return;
            } else if (!snapChanged && pager.getScrollY() == 0) {
                setState(STATE_OPENED);
                return;
            } else {
                // Example: openOffset 1000 and scrollY -500 give 0.5, below a 0.6 threshold, so
                // the full open uses the fastClose visuals.
                if (!snapChanged && ((float) (openOffset + pager.getScrollY())) / ((float) openOffset) < progressThreshold)

                    fastClose = true;
                // For flag 8 the distance ends at -maxScroll; otherwise it ends at 0, full open.
                startScroll(pager.getScrollY(), snapChanged ? -(maxScroll - (-pager.getScrollY())) : -pager.getScrollY(), 400);
            }
        } else {
            setState(snapChanged ? AllAppsSheetController.STATE_SETTLING_OPEN : STATE_OPENED);
        }
    }

    /**
     * Returns true when the sheet was closed at once or a close animation started, and false when
     * a close is already running or the pager already sits at the closed position.
     */
    public boolean collapseOrHide(boolean animate) {
        if (!animate) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // Restores the workspace to full alpha, scale and position before closing without
            // animation.
            applyProgress(0.00f);
            container.setVisibility(View.INVISIBLE);
            setState(STATE_CLOSED);
            return true;
        } else if (getState() == AllAppsSheetController.STATE_SETTLING_CLOSE && !scroller.isFinished()) {
            return false;
        } else {
            if (openOffset == 0) {
                container.setVisibility(View.INVISIBLE);
                setState(STATE_CLOSED);
                return true;
            }
            if (launcher.getWorkspace().getState() == Workspace.State.SPRING_LOADED) {
                applyWorkspaceScale(0.00f);
                applyWorkspaceTranslation(0.00f);
            }
            if (-pager.getScrollY() == openOffset) {
                container.setVisibility(View.INVISIBLE);
                setState(STATE_CLOSED);
                return false;
            }
            setState(AllAppsSheetController.STATE_SETTLING_CLOSE);
            // Animates from the current scrollY down to -openOffset; onComputeScroll then sets
            // STATE_CLOSED.
            startScroll(pager.getScrollY(), (-openOffset) - pager.getScrollY(), 400);
            return true;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void addListener(AllAppsSheetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AllAppsSheetListener listener) {
        listeners.remove(listener);
    }

    /**
     * True when the sheet is nearer to open than the middle rest position, that is, when progress
     * is above progressThreshold.
     */
    public boolean isPastThreshold() {
        return (-pager.getScrollY()) < this.maxScroll;
    }
}

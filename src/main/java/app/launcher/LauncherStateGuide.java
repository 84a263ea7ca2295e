package app.launcher;

import android.content.Intent;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

/**
 * A guide that follows the home screen: each time the launcher comes to the front, becomes ready
 * or switches page while the workspace is shown, the guide may show; when the launcher leaves or
 * shows something else, it is hidden.
 */
public abstract class LauncherStateGuide extends AbstractLauncherGuide implements LauncherListener {

    protected LauncherStateGuide(LauncherGuideController controller) {
        super(controller);
        LauncherListenerHub.getInstance().addListener(this);
    }

    /** Shows the guide if it applies now. */
    protected abstract void showGuide();

    protected abstract void hideGuide();

    /** The page shown now. */
    protected int getCellCountX() {
        return controller.getCurrentPage();
    }

    /** The home page: the first page the user keeps apps on. */
    protected int getCellCountY() {
        return controller.getDefaultPageIndex();
    }

    /** Whether the smart screen is left of the home page and the pages are ready. */
    protected boolean isHotseatEnabled() {
        return LorvoViaInitializer.isLorvoViaEnabled() && controller.isWorkspaceReady();
    }

    protected void tryHideGuide() {
        hideGuide();
    }

    /** Shows the guide when the workspace is in front and nothing else is busy, else hides it. */
    protected void checkState() {
        if (controller.isWorkspaceReady()
                && controller.getSystemState() == Launcher.HintListener.WORKSPACE
                && controller.getWorkspaceState() == Workspace.State.NORMAL
                && controller.canShowGuide()) {
            showGuide();
        } else {
            hideGuide();
        }
    }

    /** The first-launch dialog closed (FirstLaunchDefaultGuide sends 1010008): the screen is free for the guide. */
    @Override
    protected void onEvent(CodeEvent event) {
        if (event.code == 1010008) {
            checkState();
        }
    }

    @Override
    public void detach() {
        LauncherListenerHub.getInstance().removeListener(this);
        hideGuide();
    }

    @Override
    public void onLauncherReady() {
        checkState();
    }

    @Override
    public void onLauncherEnter() {
        checkState();
    }

    @Override
    public void onPageSelected(int currentPage) {
        checkState();
    }

    @Override
    public void onLauncherCallback(Launcher.HintListener listener) {
        checkState();
    }

    @Override
    public void onWorkspaceCallback(Workspace.State status) {
        checkState();
    }

    /** The launcher has bound its pages (LauncherActivity.finishBindingItems): the guide may show now. */
    @Override
    public void onPause() {
        checkState();
    }

    @Override
    public void onStop() {
        hideGuide();
    }

    @Override
    public void onLauncherLeave() {
        hideGuide();
    }

    @Override
    public void onDestroy() {
        hideGuide();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onIntentReceived(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCellStateChanged(AbsChessView who, boolean isPlaceholder) {
    }

    @Override
    public void onViewAttached(View view) {
    }
}

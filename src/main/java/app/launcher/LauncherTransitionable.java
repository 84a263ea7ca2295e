package app.launcher;

import android.os.Bundle;

import com.dalrolin.xallauncher.Launcher;

/**
 * A panel of the launcher (the drawer) that follows the launcher's moves between the workspace
 * and itself, and says what it allows while shown.
 */
public interface LauncherTransitionable {
    /** The launcher's state is about to change; change is true while it is still changing. */
    void onLauncherStateChanged(Launcher launcher, boolean show, boolean change, Bundle userData);

    /** The panel was shown or hidden; change is true when the state really changed. */
    void onLauncherShow(Launcher launcher, boolean show, boolean change);

    void onTransitionProgress(Launcher launcher, float progress);

    void onTransitionChanged(Launcher launcher, boolean overView, boolean allApps);

    boolean isAllAppsEnabled();

    boolean isSearchEnabled();

    boolean isAppsScrollable();

    boolean isIconsVisible();

    boolean isDrawerInteractive();

    boolean isDragSupported();

    /** Gives the screen back to the workspace, as after a drag out of the panel. */
    void revealWorkspace();
}

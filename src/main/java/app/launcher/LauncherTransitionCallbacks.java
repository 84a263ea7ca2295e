package app.launcher;

import android.os.Bundle;

import com.dalrolin.xallauncher.Launcher;

/**
 * What the launcher tells a panel it slides in over the home screen (the global search): the
 * swipe's progress, and when the panel starts to show, is shown or is hidden.
 */
public interface LauncherTransitionCallbacks {

    void onScrollProgress(Launcher launcher, float progress);

    void onStateStart(Launcher launcher, boolean reversed, boolean stayed);

    void onShowSearch(Launcher launcher, boolean reversed, boolean logged, Bundle launchState);

    void onHideSearch(Launcher launcher, boolean reversed, boolean stayed);
}

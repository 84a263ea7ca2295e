/*
 * Callback contract for launcher lifecycle, workspace and page changes, incoming intents, cell
 * state changes and attached views. LauncherListenerHub implements it to forward each call to
 * every registered non-null listener.
 */
package app.launcher;

import android.content.Intent;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

/**
 * Description: launcher listener. <br/>
 */
public interface LauncherListener {
    void onPrepare();

    void onStart();

    void onLauncherReady();

    void onLauncherCallback(Launcher.HintListener listener);

    void onWorkspaceCallback(Workspace.State status);

    void onPageSelected(int currentPage);

    void onIntentReceived(Intent intent);

    void onNewIntent(Intent intent);

    void onDestroy();

    void onStop();

    void onPause();

    void onLauncherEnter();

    void onLauncherLeave();

    void onCellStateChanged(AbsChessView who, boolean isPlaceholder);

    void onViewAttached(View view);
}

/*
 * Turns desktop gesture events from the app event bus into launcher actions. onAttach registers
 * with the bus and caches the activity, its root view, a handler and the wallpaper blur; onDetach
 * unregisters and empties the handler's queue. onEventMainThread maps each event code to a gesture
 * slot, and performAction loads the action configured for that slot from GestureActionManager and
 * runs it.
 */
package app.launcher;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.base.VirtualLockScreenActivity;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherRootView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("LongLogTag")
public class LauncherFragment extends Fragment implements Handler.Callback {
    private LauncherActivity launcher;
    private LauncherRootView rootView;
    private WallpaperBlur stateHolder;
    private Handler uiHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppEnvironment.getInstance().getEventBus().register(this);
        // Cast without a check, so the hosting activity must be a LauncherActivity or a
        // ClassCastException is thrown.
        launcher = (LauncherActivity) getActivity();
        rootView = launcher.getLauncherRootView();
        uiHandler = new WeakHandler<>(launcher);
        stateHolder = AppEnvironment.getInstance().getWallpaperBlur();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppEnvironment.getInstance().getEventBus().unregister(this);
        // Passing null removes every pending callback and message before the handler is dropped.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        stateHolder = null;
        rootView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setRootView(LauncherRootView rootView) {
        this.rootView = rootView;
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        // Codes 1010002, 1010003 and 1010013 map to slots 1, 2 and 3 and act only while the
        // fragment is alive; 1010014 maps to slot 4 without that check. Swipe up and down are
        // reported to stats even when the fragment is not alive.
        switch (event.code) {
            case 1010001:
                break;
            case 1010002:
                if (ActivityUtils.isFragmentAlive(this)) {
                    performAction(1);
                }
                LauncherStatsReporter.reportDesktopGesture("up");
                LauncherStatsReporter.reportEvent(16910453);
                break;
            case 1010003:
                if (ActivityUtils.isFragmentAlive(this)) {
                    performAction(2);
                }
                LauncherStatsReporter.reportDesktopGesture("down");
                LauncherStatsReporter.reportEvent(16911221);
                break;
            case 1010013:
                if (ActivityUtils.isFragmentAlive(this)) {
                    performAction(3);
                }
                break;
            case 1010014:
                performAction(4);
                break;
        }
    }

    private void performAction(int which) {
        GestureActionManager.ActionOption action = GestureActionManager.getInstance().loadOption(getContext(), which);
        // Action values: 1 opens global search, 2 expands the status bar, 3 returns to the
        // workspace, 4 opens the theme wallpaper page and 5 opens the virtual lock screen; any
        // other value does nothing.
        switch (action.value) {
            case 2:
                StatusBarPanels.expandStatusBar(getActivity());
                break;
            case 1:
                // Only the search action reports which swipe triggered it, slot 1 as up and slot 2
                // as down.
                if (which == 2) {
                    LauncherStatsReporter.reportNavigation("ter_swipe_down");
                } else if (which == 1) {
                    LauncherStatsReporter.reportNavigation("ter_swipe_up");
                }
                ((LauncherActivity) getActivity()).switchToGlobalSearch(Launcher.HintListener.GLOBAL_SEARCH, true, true, null);
                break;
            case 5:
                openLockScreen();
                break;
            case 4:
                openThemeWallpaper();
                break;
            case 3:
                launcher.resetToWorkspace();
                break;
            default:
                break;
        }
    }

    private void openLockScreen() {
        // Without write-settings permission a request is started and the lock screen is not
        // opened, so the next gesture tries again.
        if (!WriteSettingsChecker.hasPermission(LauncherApp.getContext())) {
            WriteSettingsChecker.requestPermission(LauncherApp.getContext());
            return;
        }
        Intent intent = new Intent(launcher, VirtualLockScreenActivity.class);
        launcher.startActivitySafely(null, intent, null);
        // Replaces the activity transition with the platform fade-in and fade-out animations.
        launcher.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openThemeWallpaper() {
        Intent intent = Page.THEME_WALLPAPER.pack(launcher, new Intent());
        // pack may return null. In that case only the flag is skipped, and the intent is still
        // handed to startActivitySafely.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        launcher.startActivitySafely(null, intent, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}

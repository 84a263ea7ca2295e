/*
 * Coordinates launcher guides around one Handler. It builds a fixed list of six guides plus a
 * GuideController and registers on the app event bus. Each CodeEvent goes to the dispatcher first,
 * then to every guide in list order. Guides call back to add or remove overlay views and dialogs,
 * gated by canShowGuide, LauncherListenerHub's enabled flag and FeatureToggles flag 1. A shown
 * dialog sets the hub enabled, which blocks later unforced views and dialogs until dismissDialog
 * clears it. release() unregisters from the bus and detaches all guides.
 */
package com.dalrolin.project_xal.launcher.guide.function;

import org.greenrobot.eventbus.Subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Keep;

import app.launcher.AbstractLauncherGuide;
import app.launcher.AppContext;
import app.launcher.AppEnvironment;
import app.launcher.CodeEvent;
import app.launcher.DefaultLauncherGuide;
import app.launcher.FirstLaunchDefaultGuide;
import app.launcher.DialogUtils;
import app.launcher.FeatureToggles;
import app.launcher.FloatCampaignGuide;
import app.launcher.GuideController;
import app.launcher.LauncherListenerHub;
import app.launcher.LiveWallpaperGuide;
import app.launcher.PackageAddedGuide;
import app.launcher.SmartCenterGuide;
import app.launcher.WallpaperGuide;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class LauncherGuideController {
    private Handler handler;
    private Launcher launcher;
    private ArrayList<AbstractLauncherGuide> guides = new ArrayList<>();
    private final GuideController guideDispatcher;

    public LauncherGuideController(Launcher launcher, Handler handler) {
        this.launcher = launcher;
        this.handler = handler;
        LauncherListenerHub.getInstance().clearListeners();
        guideDispatcher = new GuideController(launcher, this.handler);
        guides.add(new DefaultLauncherGuide(this));
        guides.add(new WallpaperGuide(this));
        guides.add(new LiveWallpaperGuide(this));
        guides.add(new SmartCenterGuide(this));
        guides.add(new FloatCampaignGuide(this));
        guides.add(new PackageAddedGuide(this));
        // Registration happens after the list is filled, so the first delivered event reaches all
        // six guides.
        AppEnvironment.getInstance().getEventBus().register(this);
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent codeEvent) {
        // Events arrive on the main thread, and removeGuide edits the list in a posted runnable,
        // so the list is not changed while this loop runs, assuming the handler is on the main
        // looper.
        guideDispatcher.onGuideEvent(codeEvent);
        for (AbstractLauncherGuide guide : guides) {
            guide.dispatchEvent(codeEvent);
        }
    }

    public void release() {
        AppEnvironment.getInstance().getEventBus().unregister(this);
        for (AbstractLauncherGuide guide : guides) {
            if (guide != null) {
                guide.detach();
            }
        }
        guides.clear();
        guideDispatcher.release();
    }

    public boolean tryAddView(View view, WindowManager.LayoutParams params, boolean ignoreBlocking) {
        if (view == null) {
            return false;
        }
        if (!canShowGuide()) {
            return false;
        }
        // With ignoreBlocking true, both the hub check and this flag are bypassed, but
        // canShowGuide must still pass.
        boolean guideShown = FeatureToggles.getInstance().isEnabled(1);
        if (LauncherListenerHub.getInstance().isEnabled() && !ignoreBlocking) {
            return false;
        }
        if (guideShown && !ignoreBlocking) {
            return false;
        }
        try {
            // True means the add was queued, not done; the view is attached later on the handler's
            // thread.
            handler.post(() -> addViewToLauncher(view, params));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void addViewToLauncher(View view, WindowManager.LayoutParams params) {
        // The parent check makes a repeated post harmless, since adding a view that already has a
        // parent would throw.
        if (view.getParent() == null) {
            launcher.addContentView(view, params);
        }
    }

    public void removeGuideView(View view) {
        if (view == null) {
            return;
        }
        try {
            // Failures to post are swallowed, so callers get no signal that removal was not
            // queued.
            handler.post(() -> detachView(view));
        } catch (Exception e) {
        }
    }

    private static void detachView(View view) {
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    public boolean tryShowDialog(Dialog dialog, boolean ignoreBlocking) {
        if (dialog == null) {
            return false;
        }
        if (LauncherListenerHub.getInstance().isEnabled() && !ignoreBlocking) {
            return false;
        }
        if (!canShowGuide()) {
            return false;
        }

        // Unlike the hub check, isAllowed(1) applies even when ignoreBlocking is true.
        if (!FeatureToggles.getInstance().isAllowed(1)) {
            return false;
        }

        // When the dialog cannot be shown, flag 1 is still marked shown and the hub stays
        // disabled.
        if (!DialogUtils.showSafely(dialog)) {
            FeatureToggles.getInstance().markShown(1);
            return false;
        }

        // Enabling the hub makes later tryAddView and tryShowDialog calls without ignoreBlocking
        // return false until dismissDialog.
        LauncherListenerHub.getInstance().setEnabled(true);
        return true;
    }

    public void dismissDialog(Dialog dialog) {
        DialogUtils.dismissSafely(dialog);
        // Flag 1 is marked shown only if it is enabled, but the hub is always cleared, even for a
        // dialog that tryShowDialog never showed.
        if (FeatureToggles.getInstance().isEnabled(1)) {
            FeatureToggles.getInstance().markShown(1);
        }
        LauncherListenerHub.getInstance().setEnabled(false);
    }

    public int getCurrentPage() {
        return launcher.getWorkspace().getCurrentPage();
    }

    public int getDefaultPageIndex() {
        return launcher.getWorkspace().getDefaultPageIndex();
    }

    public boolean isWorkspaceReady() {
        return launcher.getWorkspace().isReady();
    }

    public Launcher.HintListener getSystemState() {
        return launcher.getHintListener();
    }

    public Workspace.State getWorkspaceState() {
        return launcher.getWorkspace().getState();
    }

    public boolean snapToFirstPage() {
        // Snapping is skipped and false returned while the workspace is not ready.
        if (launcher.getWorkspace().isReady()) {
            launcher.snapToPage(0);
            return true;
        }
        return false;
    }

    public boolean canShowGuide() {
        if (isLauncherBusy()) {
            return false;
        }
        // Guides are allowed only when the launcher is not busy and
        // FirstLaunchDefaultGuide.shouldShowGuide() returns false.
        return !FirstLaunchDefaultGuide.shouldShowGuide(AppContext.getContext());
    }

    public boolean isLauncherBusy() {
        return launcher.isBusy();
    }

    public Context getLauncherContext() {
        return launcher;
    }

    public void launchApp(String packageName) {
        try {
            PackageManager pm = launcher.getPackageManager();
            Intent appIntent = pm.getLaunchIntentForPackage(packageName);
            if (appIntent != null) {
                Intent startIntent = new Intent();
                startIntent.setComponent(appIntent.getComponent());
                // Only the component is copied from the package's launch intent, so its action,
                // categories and flags are not passed on; any exception, such as no matching
                // activity, is swallowed.
                launcher.startActivityForResult(startIntent, 10087);
            }
        } catch (Exception e) {
        }
    }

    public void postWithDelay(Runnable runnable, long delay) {
        if (handler != null) {
            // Cancelling first keeps at most one pending copy of the runnable; posting r with 1000
            // ms and then with 500 ms leaves a single run at 500 ms.
            cancelGuide(runnable);
            handler.postDelayed(runnable, delay);
        }
    }

    public void cancelGuide(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void removeGuide(final AbstractLauncherGuide guide) {
        // Removal runs on the handler, and the contains check turns a second removal of the same
        // guide into a no-op, so detach runs once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (guides.contains(guide) && guide != null) {
                    guides.remove(guide);
                    guide.detach();
                }
            }
        });
    }

    public View inflateGuideView(int layoutId) {
        // The view is inflated with no parent, so it has no layout params until tryAddView
        // supplies them.
        return launcher.getInflater().inflate(layoutId, null, false);
    }
}

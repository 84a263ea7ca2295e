/*
 * A full-screen dialog shown on first launch that leads the user to set this launcher as default.
 * shouldShow records eligibility from stored flags, show builds the dialog once, and getDialog
 * hands it to the controller along with the callback that the show and dismiss listeners notify.
 * When the dialog appears a preference flag is written, so shouldShowGuide returns false from then
 * on.
 */
package app.launcher;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.ViewGroup;

/**
 * 默认桌面引导
 */
public class FirstLaunchDefaultGuide implements Guide {

    /**
     * Result of the last shouldShow. isShown returns it, so the controller offers this guide
     * exactly when it was found eligible.
     */
    private boolean eligible;
    private DimmedDialog dialog;
    private boolean showing;
    private GuideCallback listener;

    public static FirstLaunchDefaultGuide create() {
        return new FirstLaunchDefaultGuide();
    }

    @Override
    public boolean shouldShow(boolean isDefault, boolean attemptPrev) {
        eligible = shouldShowGuide(LauncherApp.getApplicationContext());
        return eligible;
    }

    @Override
    public void show(final Context context) {
        // The dialog is built only once per instance; later calls keep the existing one.
        if (dialog != null) {
            return;
        }
        dialog = new DimmedDialog(context);
        DefaultGuideView guideView = new DefaultGuideView(context);
        guideView.setOnDefaultGuideCallback(new DefaultGuideView.DefaultGuideCallback() {
            @Override
            public void onDismiss() {
                // The view's dismiss callback opens the system default-launcher guide and finishes
                // setup. Confirm only closes the dialog.
                GuideEventLogger.click(1).report();
                DefaultLauncherUtils.showDefaultGuide(context);
                LauncherSetup.finish();
                DialogUtils.dismissSafely(dialog);
            }
            @Override
            public void onConfirm() {
                DialogUtils.dismissSafely(dialog);
            }
        });
        // The content is sized to the full screen dimensions.
        Point size = DensityUtils.getScreenSize(LauncherApp.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size.x, size.y);
        dialog.setContentView(guideView, params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.dismissSafely((Dialog) dialog);
                showing = false;
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                BusRegistry.getBus(1010000).post(new CodeEvent(1010008));
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Writing this flag when the dialog shows, not when it is dismissed, means one
                // appearance is enough to stop the guide.
                PreferenceUtils.putBoolean(LauncherApp.getContext(),
                        "l_core_sp",
                        "s_k_default_launcher_f_i_h_g", true);
                showing = true;
                GuideEventLogger.impression(1).report();
                if (listener != null) {
                    listener.onGuideShown();
                }
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.diffusion_translucent_style);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean isShown() {
        return eligible;
    }

    @Override
    public Dialog getDialog(GuideCallback callback) {
        this.listener = callback;
        return dialog;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Notification getNotification() {
        return null;
    }

    /**
     * True only when the guide has not shown before, this is the first launch, the live-wallpaper
     * flag is true (an absent flag counts as true), and the wallpaper guide does not want to show.
     */
    public static boolean shouldShowGuide(Context context) {
        boolean res = PreferenceUtils.getBoolean(context, "l_core_sp",
                "s_k_default_launcher_f_i_h_g", false);
        if (res) {
            return false;
        }
        res = HomeLauncher.isFirstLaunch(context);
        if (!res) {
            return false;
        }
        res = PreferenceUtils.getBoolean(LauncherApp.getApplicationContext(), LauncherThemePrefs.getInstance().getPrefName(),
                "sp_key_first_launch_live_wallpaper_has_shown", true);
        if (!res) {
            return false;
        }
        if (WallpaperGuide.shouldShowGuide()) {
            return false;
        }
        return true;
    }

}

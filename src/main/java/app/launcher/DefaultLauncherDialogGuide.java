/*
 * Dialog-type guide that builds a full-screen dimmed dialog asking the user to make this launcher
 * the default. The caller first asks shouldShow, then calls show to build the dialog, then
 * getDialog with a callback, and displays the returned dialog itself. Showing the dialog stores a
 * persistent flag that makes shouldShow refuse from then on, and dismissing it notifies the
 * callback. setUseAltLayout picks the alternative view and sets the forced flag.
 */
package app.launcher;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹框引导
 */

public class DefaultLauncherDialogGuide implements Guide {

    /**
     * Result of the last shouldShow call, reported by isShown; it is reset to false at the start
     * of every check.
     */
    private boolean shown;
    /**
     * Counts the checks that got past both preference gates.
     */
    private int showCount;
    private boolean forced;
    private GuideCallback callback;

    private DimmedDialog dialog;
    private boolean finished;
    private boolean useAltLayout;

    public static DefaultLauncherDialogGuide create() {
        return new DefaultLauncherDialogGuide();
    }

    @Override
    public boolean shouldShow(boolean force, boolean skipChecks) {
        shown = false;

        // 已展示过则不再展示
        if (PreferenceUtils.getBoolean(LauncherApp.getContext(), "l_core_sp",
                "s_k_default_launcher_f_i_h_g", false)) {
            return false;
        }

        // The default for a missing key is true, so the guide stays blocked until a false value is
        // stored under this key in the theme preferences.
        if (PreferenceUtils.getBoolean(LauncherApp.getContext(), LauncherThemePrefs.getInstance().getPrefsName(),
                "sp_key_first_launch_live_wallpaper_has_shown", true)) {
            return false;
        }

        showCount++;
        if (!forced && showCount < 1) {
            return false;
        }

        shown = true;
        return true;
    }

    @Override
    public void show(final Context context) {
        // A new dialog is built on each call. Its content view is sized to the full screen size
        // rather than wrapping its content.
        dialog = new DimmedDialog(context);
        View view = useAltLayout ? createAltView(context) : createDefaultView(context);
        Point size = ScreenUtils.getScreenSize(LauncherApp.getApplication());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size.x, size.y);
        dialog.setContentView(view, params);

        // Listeners are attached here, but the dialog is not shown; the caller shows the object
        // returned by getDialog.
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnShowListener(this::onShown);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(2131820559);
        }
    }

    private void onDismissed(DialogInterface d) {
        DialogUtils.dismissSafely((Dialog) d);
        finished = false;
        if (callback != null) {
            callback.onGuideDismissed();
        }
    }

    private void onShown(DialogInterface d) {
        // The flag is persisted when the dialog is shown rather than when it is built, so a dialog
        // that is built but never displayed does not block later attempts.
        PreferenceUtils.putBoolean(LauncherApp.getApplication(), "l_core_sp", "s_k_default_launcher_f_i_h_g", true);
        finished = true;

        // The impression flag is "1" for the alternative layout and "0" for the default one, the
        // same values the click events below use.
        GuideEventLogger.impression(10)
                .setFlag(useAltLayout ? "1" : "0")
                .report();

        if (callback != null) {
            callback.onGuideShown();
        }
    }

    /**
     * onDismiss closes the dialog, logs a click with flag "0" and opens the default-launcher
     * guide; onConfirm only closes the dialog.
     */
    private View createDefaultView(final Context context) {
        DefaultGuideView view = new DefaultGuideView(context);
        view.setOnDefaultGuideCallback(new DefaultGuideView.DefaultGuideCallback() {
            @Override
            public void onDismiss() {
                DialogUtils.dismissSafely(dialog);

                GuideEventLogger.click(10)
                        .setFlag("0")
                        .report();
                DefaultLauncherUtils.showDefaultGuide(context);
            }

            @Override
            public void onConfirm() {
                DialogUtils.dismissSafely(dialog);
            }
        });
        return view;
    }

    /**
     * Same wiring as createDefaultView, but the click flag is "1".
     */
    private View createAltView(final Context context) {
        GuideFloatView view = new GuideFloatView(context);
        view.setOnDefaultGuideCallback(new DefaultGuideView.DefaultGuideCallback() {
            @Override
            public void onDismiss() {
                DialogUtils.dismissSafely(dialog);

                GuideEventLogger.click(10)
                        .setFlag("1")
                        .report();
                DefaultLauncherUtils.showDefaultGuide(context);
            }

            @Override
            public void onConfirm() {
                DialogUtils.dismissSafely(dialog);
            }
        });
        return view;
    }

    /**
     * Must be called before show to take effect, because show reads useAltLayout when it builds
     * the view.
     */
    public void setUseAltLayout(boolean yes) {
        useAltLayout = yes;
        forced = true;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Stores the callback that onShown and onDismissed use. Call it after show; before that, the
     * dialog field is still null.
     */
    @Override
    public Dialog getDialog(GuideCallback callback) {
        this.callback = callback;
        return dialog;
    }

    @Override
    public Notification getNotification() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

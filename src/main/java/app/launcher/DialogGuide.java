/*
 * A guide that builds a confirmation dialog whose primary button opens the default-launcher guide,
 * offered only when the launcher is not default but was before. GuideController calls shouldShow,
 * then show to build the dialog, then getDialog to take it and register itself as callback. The
 * dialog's show and dismiss listeners update the showing state, log events and forward to that
 * callback.
 */
package app.launcher;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 主插屏引导
 */
public class DialogGuide implements Guide {
    
    private boolean shown;
    private boolean showing;
    private Dialog dialog;
    private GuideCallback listener;
    
    public static DialogGuide create() {
        return new DialogGuide();
    }

    @Override
    public boolean shouldShow(boolean isDefault, boolean attemptPrev) {
        if (isDefault || !attemptPrev) {
            return false;
        }
        // shown marks a pending request, which isShown reports to the controller. It is cleared
        // when the dialog appears or when getDialog hands the dialog out.
        shown = true;
        return true;
    }
    
    @Override
    public void show(final Context context) {
        // The dialog is only built here, not shown; the controller shows it after taking it
        // through getDialog.
        GuideConditions.guideDismissed = true;
        dialog = new DiffusionConfirmDialog(context)
                .setMessageResource(R.string.guide_dialog_content)
                .setIconResource(R.drawable.ic_launcher_48dpi)
                .enableDiffusion()
                .setPrimaryButton(R.string.switch_mode, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        DefaultLauncherUtils.showDefaultGuide(context);
                        GuideEventLogger.click(5).report();
                    }
                });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showing = true;
                shown = false;
                GuideEventLogger.impression(5).report();
                if (listener != null) {
                    listener.onGuideShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils4.dismissSafely(DialogGuide.this.dialog);
                showing = false;
                if (listener != null) {
                    listener.onGuideDismissed();
                }
            }
        });

    }
    
    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean isShown() {
        return shown;
    }
    
    @Override
    public Dialog getDialog(GuideCallback callback) {
        listener = callback;
        shown = false;
        return dialog;
    }
    
    /**
     * Returning false makes the controller show this dialog after a 400 ms delay instead of at
     * once.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Notification getNotification() {
        return null;
    }
    
}

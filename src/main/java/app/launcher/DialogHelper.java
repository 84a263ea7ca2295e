/*
 * Shows one confirm/cancel message dialog at a time through a single shared instance. Each show
 * first dismisses the stored dialog, builds a new MessageDialog2 into the static currentDialog and
 * then shows it, so a new call replaces any open dialog. Button clicks close the dialog through
 * dismissDialog before reaching the listener, while a cancel goes straight to onCancel.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public final class DialogHelper {

    public static final DialogHelper INSTANCE = new DialogHelper();

    private static Dialog currentDialog;

    private DialogHelper() {
    }

    public final void showDialog(Context context, String title, String msg, String btnCancelText, String btnOKText, DialogListener listener) {
        TrackingDialogHelper.dismiss(currentDialog);
        buildDialog(context, title, msg, btnCancelText, btnOKText, listener);
        TrackingDialogHelper.show(currentDialog);
    }

    public final void showDialogWithType(Context context, String title, String msg, String btnCancelText, String btnOKText, DialogListener listener, int type) {
        TrackingDialogHelper.dismiss(currentDialog);
        buildDialog(context, title, msg, btnCancelText, btnOKText, listener);
        Dialog dialog = currentDialog;
        Window window = dialog.getWindow();
        // The type is set before show, because a window's type cannot change once the window has
        // been added.
        window.setType(type);
        TrackingDialogHelper.show(currentDialog);
    }

    public final void dismissDialog() {
        TrackingDialogHelper.dismiss(currentDialog);
        // Cleared so that the next show has nothing old to dismiss.
        currentDialog = null;
    }

    private final void buildDialog(Context context, String title, String message, String positiveText, String negativeText, DialogListener listener) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
        // The cancel text and CancelClickListener go on the positive button; the OK text and
        // ConfirmClickListener go on the negative one.
        builder.setTitle(title).setMessage(message).setPositiveButton(positiveText, new CancelClickListener(listener)).setNegativeButton(negativeText, new ConfirmClickListener(listener));

        currentDialog = builder.create();
        Dialog dialog = currentDialog;
        dialog.setOnCancelListener(new DialogDismissListener(listener));
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

}

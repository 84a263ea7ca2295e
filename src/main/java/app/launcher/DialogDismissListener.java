/*
 * Passes a cancel of the dialog itself, such as a back press, to onCancel; it leaves
 * DialogHelper's stored dialog in place.
 */
package app.launcher;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
    final DialogHelper.DialogListener listener;

    public final void onCancel(DialogInterface it) {
        DialogHelper.DialogListener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    DialogDismissListener(DialogHelper.DialogListener listener) {
        this.listener = listener;
    }
}

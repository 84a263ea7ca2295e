/*
 * Click handler that first closes DialogHelper's current dialog and then calls onConfirm on the
 * listener, if one was given.
 */
package app.launcher;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final DialogHelper.DialogListener listener;

    public final void onClick(View it) {
        DialogHelper.INSTANCE.dismissDialog();
        DialogHelper.DialogListener listener = this.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    ConfirmClickListener(DialogHelper.DialogListener listener) {
        this.listener = listener;
    }
}

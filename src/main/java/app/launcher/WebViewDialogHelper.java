/*
 * Every method first checks that the activity can still host a dialog. When it can't, the method
 * answers at once, through onCancel or JsResult.cancel, so the caller or the page is never left
 * waiting. Alert and confirm answer the page's JsResult from a dismiss listener, which runs
 * however the dialog closes. The certificate question answers through a DialogListener instead,
 * with one callback per button and one for cancelling.
 */
package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The web view's dialogs: a page's alert and confirm, and the question whether to go on after a
 * certificate error. Nothing shows for a missing or finishing activity.
 */
public class WebViewDialogHelper {

    /**
     * One callback for each way the certificate question can end: OK, Cancel, or cancelling the
     * dialog, for example with back.
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();

        void onCancel();
    }

    /**
     * A dialog needs a live activity window, so a null or finishing activity gets no dialog.
     */
    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void showSslErrorDialog(Activity activity, final DialogListener listener) {
        if (!canShow(activity)) {
            // The listener must be non-null, because it is called even when no dialog appears.
            listener.onCancel();
            return;
        }
        // Button presses go only to onPositive or onNegative. Cancelling goes only to onCancel,
        // since no dismiss listener is set.
        new AlertDialog.Builder(activity)
                .setMessage(WebViewResources.WebViewStrings.ssl_dialog_error_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * A page's alert: one button, and the result confirmed however the dialog closes.
     */
    public static void showAlertDialog(Activity activity, String url, String message, final JsResult result) {
        // Cancelling the JsResult lets the page's script go on without a dialog.
        if (!canShow(activity)) {
            result.cancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The page's script waits until its JsResult is answered. Confirming on
                        // dismiss covers OK, back and every other way of closing.
                        result.confirm();
                    }
                })
                .show();
    }

    /**
     * A page's confirm: OK confirms, Cancel or closing cancels.
     */
    public static void showConfirmDialog(Activity activity, String url, String message, final JsResult result) {
        if (!canShow(activity)) {
            result.cancel();
            return;
        }
        // A one-element array is used because the anonymous listeners can only capture effectively
        // final locals. The OK click sets it before the dialog dismisses.
        final boolean[] confirmed = new boolean[1];
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed[0] = true;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Cancel, back and any other close reach here with confirmed still false,
                        // so the page sees a cancel.
                        if (confirmed[0]) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                })
                .show();
    }
}

/*
 * Shows and dismisses dialogs without letting exceptions escape, since each call catches every
 * Throwable. For attached-dialog windows, the dialog's context is unwrapped by one ContextWrapper
 * level, and the call is skipped when that activity is finishing.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils3 {

    public static boolean showSafely(Dialog dialog) {
        if (dialog == null) {
            return false;
        }

        try {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Only attached dialogs get the activity check; other window types go straight to the
            // isShowing test.
            boolean attachedDialog = (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            if (attachedDialog) {
                Context context = dialog.getContext();
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // If the context is still not an Activity after one unwrap, the dialog is not
                // shown; dismissSafely still dismisses in that case.
                if (!(context instanceof Activity)) {
                    return false;
                } else if (((Activity) context).isFinishing()) {
                    return false;
                }
            }

            // A dialog that is already showing returns false, so true means this call showed it; a
            // null window throws and also returns false.
            if (dialog.isShowing()) {
                return false;
            }

            dialog.show();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void dismissSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        try {
            Window win = dialog.getWindow();
            if (win == null) {
                return;
            }
            WindowManager.LayoutParams lp = win.getAttributes();
            boolean attachedDialog = (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            if (attachedDialog) {
                Context ctx = dialog.getContext();
                if (ctx instanceof ContextWrapper) {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }
                // A context that is not an Activity does not block dismissal here; only a
                // finishing activity does.
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).isFinishing()) {
                        return;
                    }
                }
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
                DialogUtils4.dismissSafely(dialog);
            }
        } catch (Throwable e) {
        }
    }
}

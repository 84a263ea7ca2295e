/*
 * Wraps Dialog.show and dismiss so that a call arriving too late is ignored instead of throwing.
 * Before showing, it walks the context's wrapper chain to the hosting activity and skips the call
 * if that activity is finishing. Both calls swallow any exception the window raises.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses dialogs without failing when their window is gone.
 */
public final class DialogManager {
    private DialogManager() {
    }

    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            // the window went away meanwhile
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // already detached
        }
    }

    /**
     * Strips ContextWrapper layers until an Activity appears. A context with no activity in its
     * chain counts as not finishing, so its dialog is still shown.
     */
    private static boolean isFinishing(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}

package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses dialogs only while the activity behind them is alive.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException ignored) {
            // the window token went away between the check and the call
        }
    }

    public static void dismiss(Dialog dialog) {
        DialogManager.dismiss(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    private static boolean isFinishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}

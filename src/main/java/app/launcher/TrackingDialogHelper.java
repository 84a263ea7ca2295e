/*
 * Shows and dismisses dialogs through DialogUtils3 and records each dialog it shows in a weak map,
 * so that dismissAll can later find and close the ones belonging to a given activity. The map is
 * read and written only while holding its own lock. The remaining helpers hide the soft keyboard
 * for a focused view and read the status-bar height from SystemBarHelper.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Safe show and dismiss for dialogs, remembering the ones shown so that an activity can close
 * all of its own; keyboard and status-bar helpers for the lock screens.
 */
public class TrackingDialogHelper {

    /**
     * Used as a set: the Boolean value is never read. Weak keys let a dialog be garbage collected
     * even if it was never dismissed here.
     */
    private static final WeakHashMap<Dialog, Boolean> shown = new WeakHashMap<>();

    public static void show(Dialog dialog) {
        // The dialog is recorded only when showSafely reports success, so a failed show leaves
        // nothing for dismissAll to find.
        if (DialogUtils3.showSafely(dialog)) {
            synchronized (shown) {
                shown.put(dialog, Boolean.TRUE);
            }
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        DialogUtils3.dismissSafely(dialog);
        synchronized (shown) {
            shown.remove(dialog);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    /**
     * Dismisses every dialog shown through this class whose context is the given activity.
     */
    public static void dismissAll(Activity activity) {
        ArrayList<Dialog> dialogs;
        synchronized (shown) {
            // Copying the keys lets the loop below call dismiss, which removes entries from the
            // map, without changing the map while it is being iterated.
            dialogs = new ArrayList<>(shown.keySet());
        }
        for (Dialog dialog : dialogs) {
            Context context = dialog.getContext();
            // Unwraps the ContextWrapper chain until it reaches the activity or a context that is
            // not a wrapper. For example, a theme wrapper around the activity is matched after one
            // step.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                dismiss(dialog);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        return SystemBarHelper.getInstance(context).getStatusBarHeight();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

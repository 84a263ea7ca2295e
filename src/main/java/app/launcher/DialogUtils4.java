/*
 * Null-tolerant teardown helpers that stop a dialog or animator and then detach its listeners so
 * they no longer fire.
 */
package app.launcher;

import android.animation.Animator;
import android.app.Dialog;

public class DialogUtils4 {

    public static final void dismissSafely(final Dialog dialog) {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            // Dismissal is delegated to DialogUtils3; a dialog that isn't showing skips it.
            DialogUtils3.dismissSafely(dialog);
        }
        // Listeners are cleared even when the dialog was not showing.
        dialog.setOnDismissListener(null);
        dialog.setOnShowListener(null);
        dialog.setOnKeyListener(null);
        dialog.setOnCancelListener(null);
    }

    public static final void cancelSafely(final Animator animator) {
        if (animator == null) {
            return;
        }

        if (animator.isRunning()) {
            animator.cancel();
        }
        // cancel runs before the listeners are removed, so registered cancel and end listeners
        // still hear about this cancellation.
        animator.removeAllListeners();
    }

}

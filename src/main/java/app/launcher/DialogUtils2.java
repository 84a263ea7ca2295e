package app.launcher;

import android.app.Dialog;

public class DialogUtils2 {
	/**
	 * Drops all four listener references; null is ignored.
	 */
	public static final void clearListeners(final Dialog dialog) {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.setOnShowListener(null);
			dialog.setOnKeyListener(null);
			dialog.setOnCancelListener(null);
		}
	}

	/**
	 * Clears listeners and then both button click handlers; a null dialog is tolerated.
	 */
	public static final void resetDialog(BaseAlertDialog alertDialog) {
		clearListeners(alertDialog);
		if (alertDialog != null) {
			alertDialog.setNegativeButton(2131756068, null);
			alertDialog.setPositiveButton(2131756068, null);
		}
	}
}

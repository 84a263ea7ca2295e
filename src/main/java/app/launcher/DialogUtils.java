/*
 * Wraps showing, dismissing and resetting of dialogs. Each call does nothing for a null dialog or
 * one whose Activity is finishing, and any exception thrown by show or dismiss is swallowed.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

	/**
	 * 显示dialog, 此函数需要与dismissSafely配对使用
	 * Returns whether the dialog is showing afterwards.
	 */
	public static boolean showSafely(Dialog dlg) {
		if (dlg == null) {
			return false;
		}
		// A dialog that is already showing counts as success without calling show again.
		if (dlg.isShowing()) {
			return true;
		}
		Context context = dlg.getContext();
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return false;
		}
		try {
			dlg.show();
			return true;
		} catch (Throwable t) {
			// ignore
			return false;
		}
	}

	/**
	 * 隐藏dialog, 此函数需要与showSafely配对使用
	 */
	public static void dismissSafely(Dialog dlg) {
		if (dlg == null) {
			return;
		}
		Context context = dlg.getContext();
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		try {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
		} catch (Throwable t) {
			// ignore
		}
	}

	public static final void clearListeners(final Dialog dialog) {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.setOnShowListener(null);
			dialog.setOnKeyListener(null);
			dialog.setOnCancelListener(null);
		}
	}

	/**
	 * Clears all four listeners first. It then gives both buttons the same text resource and a
	 * null click listener.
	 */
	public static final void resetDialog(BaseAlertDialog alertDialog) {
		clearListeners(alertDialog);
		if (alertDialog != null) {
			alertDialog.setNegativeButton(2131756068, null);
			alertDialog.setPositiveButton(2131756068, null);
		}
	}
}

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
}

/*
 * Decides whether a fragment, context or view still belongs to an Activity that is not finishing.
 * It unwraps ContextWrapper layers until it reaches an Activity, and anything that never reaches
 * one counts as not alive.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ActivityUtils {
	public static boolean isFragmentAlive(Fragment fragment) {
		return fragment != null && fragment.getActivity() != null && isContextAlive(
				fragment.getActivity());
	}

	public static boolean isContextAlive(Context context) {
		if (context != null && context instanceof Activity) {
			return !((Activity)context).isFinishing();
		} else if (context instanceof android.content.ContextWrapper) {
			Context parent = ((ContextWrapper)context).getBaseContext();
			// A wrapper whose base context is itself would recurse forever, so the check stops
			// there and reports false.
			return parent != context ? isContextAlive(parent) : false;
		} else {
			return false;
		}
	}

	public static boolean isViewAlive(View view) {
		return isContextAlive(view == null ? null : view.getContext());
	}
}

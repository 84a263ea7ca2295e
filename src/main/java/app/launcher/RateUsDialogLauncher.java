/*
 * Decides whether the rating dialog may appear for a source, and shows it. canShow applies a
 * device check, then per-source show-once flags in "l_core_sp". show attaches dismiss and show
 * listeners and defers to FeatureToggles slot 1. showIfDue shows the dialog for source 1 once the
 * interval since the app's recorded time has passed.
 */
package app.launcher;

import android.content.Context;
import android.content.DialogInterface;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

public class RateUsDialogLauncher {

	public static boolean canShow(Context context, int source) {
		if (!BlockedPackageChecker.isAllowed(DeviceInfoProvider.getInfo(context)))
			return false;
		// Source 2 skips the satisfaction flag and the show-once counters. Sources 1 and 3 are
		// allowed while their counter is below 1. Any other source is allowed until the user has
		// given five stars.
		if (source == 2) {
			return true;
		}
		if (!PreferenceUtils.getBoolean(context, "l_core_sp",
				"s_k_five_star_evaluate_user_has_satisfy", false)) {
			switch (source) {
				case 1:
					return PreferenceUtils.getInt(context, "l_core_sp",
							"s_k_five_star_evaluate_from_main_screen_has_show_done", 0) < 1;
				case 3:
					return PreferenceUtils.getInt(context, "l_core_sp",
							"s_k_five_star_evaluate_from_set_theme_has_show_done", 0) < 1;
				default:
					return true;
			}
		}
		return false;
	}

	/**
	 * Listeners are attached before the toggle check, so while another popup holds slot 1 the
	 * dialog is built but never shown; dismissing it gives the slot back.
	 */
	public static void show(final Context context, final int source) {
		if (!canShow(context, source))
			return;
		final RateUsDialog dialog = new RateUsDialog(context, source);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Releases the animator and pending posts, then frees toggle slot 1.
				dialog.release();
				DialogUtils4.dismissSafely(dialog);
				FeatureToggles.getInstance().markShown(1);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialogInterface) {
				// The show-once counter is written only when the dialog actually shows.
				markShownForSource(context, source);
				EventBuilders.display("rate_us_dialog").setFromSource(RateSource.toSourceName(source)).send();
			}
		});
		if (!FeatureToggles.getInstance().isAllowed(1)) {
			return;
		}
		DialogUtils.showSafely(dialog);
	}

	private static void markShownForSource(Context context, int source) {
		switch (source) {
			case 1:
				PreferenceUtils.putInt(context, "l_core_sp",
						"s_k_five_star_evaluate_from_main_screen_has_show_done", 1);
				break;
			case 3:
				PreferenceUtils.putInt(context, "l_core_sp",
						"s_k_five_star_evaluate_from_set_theme_has_show_done", 1);
				break;
			default:
				break;
		}
	}

	public static void showIfDue(Context context) {
		long most = LauncherApplication.getElapsedTime();
		long elapsed = System.currentTimeMillis() - most;
		// Example with a one-hour interval: 30 minutes elapsed returns early. An elapsed value of
		// zero or less, or one of at least the interval, shows the dialog.
		if (elapsed < BlockedPackageChecker.getIntervalMillis() && elapsed > 0) {
			return;
		}
		show(context, 1);
	}
}

/*
 * Shows the crash upload dialogs, choosing which one to build from an integer id passed in the
 * fragment arguments: 1 asks for consent, 2 shows progress, 3 reports success and any other id
 * reports failure. Choosing upload on the consent dialog swaps it for the progress dialog and
 * starts an UploadTask. That task later shows id 3 or 4 through showDialog. Cancelling releases
 * the crash source, closes storage and clears the session, then kills the process. The result
 * dialog either relaunches the app before exiting or just exits.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import org.hera.crash.upload.HeraCrashDetailsActivity;

public class CrashDialogFragment extends DialogFragment {

	private CrashReport crashInfo;
	private int dialogId;

	public static void show(Activity activity, CrashReport crashInfo) {
		showDialog(activity, 1, crashInfo);
	}

	static void showProgress(Activity activity, CrashReport crashInfo) {
		showDialog(activity, 2, crashInfo);
	}

	/**
	 * The report and id travel in the arguments Bundle rather than fields so they are available
	 * again when the fragment is recreated. The tag "uploadDialog_" + id is what lets UploadTask
	 * find the progress dialog as "uploadDialog_2". Nothing is shown when the activity is null or
	 * already finishing.
	 */
	static void showDialog(Activity activity, int id, CrashReport crashInfo) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CrashDialogFragment dialog = new CrashDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("bean", crashInfo);
		args.putInt("dialogID", id);
		dialog.setArguments(args);
		FragmentManager fm = activity.getFragmentManager();
		dialog.show(fm, "uploadDialog_" + id);
	}

	/**
	 * The cleanup and the 2000 ms sleep run on a new thread, so the caller's dismiss() and
	 * finish() on the main thread proceed before the process is killed.
	 */
	public static void killAfterUpload(final Context context,
			final CrashSource source) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (source != null) {
					source.release();
				}
				CrashStorage.close(context);
				CrashSession.clear(context);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ignore) {
				}
				Process.killProcess(Process.myPid());
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments crashInfo stays null and dialogId stays 0, which onCreateDialog treats
		// as the failure result dialog.
		Bundle args = getArguments();
		if (args != null) {
			crashInfo = (CrashReport) args.getSerializable("bean");
			dialogId = args.getInt("dialogID");
		}
	}

	@SuppressLint("NewApi")
	private Dialog buildConfirmDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}

		Builder b = new Builder(activity);
		b.setTitle(R.string.cr_title);
		// The crash label fills the placeholder in the description string.
		b.setMessage(getString(R.string.cr_upload_description, crashInfo.label));
		b.setPositiveButton(R.string.cr_btn_upload,
				new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						// The session is flagged as uploading before the task starts, and the
						// progress dialog is shown first so UploadTask can find it by tag when it
						// finishes.
						CrashSession.setUploading(getActivity(), true);
						CrashDialogFragment.this
								.showProgress(activity, crashInfo);
						new UploadTask(activity, crashInfo)
								.execute(new Void[] {});
					}
				});
		b.setNeutralButton(getString(R.string.cr_btn_detail), new OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
				// The details screen is opened without dismissing, so the consent dialog is still
				// there on return.
				Intent intent = new Intent(getActivity(),
						HeraCrashDetailsActivity.class);
				intent.putExtra("label", crashInfo.label);
				startActivity(intent);
			}
		});
		b.setNegativeButton(R.string.cr_btn_cancel, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dismiss();
				// Declining uploads nothing; the pending source is released and the process is
				// killed shortly after the activity finishes.
				CrashDialogFragment.killAfterUpload(activity, crashInfo.source);
				getActivity().finish();
			}
		});

		return b.create();
	}

	private Dialog buildProgressDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		Builder b = new Builder(activity);
		b.setTitle(R.string.cr_title);
		b.setMessage(R.string.cr_upload_progress);
		b.setNegativeButton(R.string.crash_button_hide, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Hiding only finishes the activity while the upload keeps running; UploadTask
				// then sees a finishing activity and kills the process.
				dismiss();
				getActivity().finish();
			}
		});
		return b.create();
	}

	private Dialog buildResultDialog(boolean success) {
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		Builder b = new Builder(activity);
		b.setTitle(R.string.cr_title);
		// Only dialogId 3 counts as success; 4 or any other id reaches this method with success
		// false.
		String format = getString(success ? R.string.cr_upload_ok
				: R.string.cr_upload_error, crashInfo.label);
		b.setMessage(format);
		b.setPositiveButton(R.string.cr_btn_start,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dismiss();
						// The launch intent is issued before exitApp kills the process, so the
						// restart request is already sent.
						restartApp(activity);
						exitApp();
					}
				});
		b.setNegativeButton(R.string.cr_btn_nostart, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dismiss();
				exitApp();
			}
		});
		return b.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog;
		// Example: showDialog(activity, 2, info) builds the progress dialog, and an id of 4 builds
		// the failure result.
		if (1 == dialogId) {
			dialog = buildConfirmDialog();
		} else if (2 == dialogId) {
			dialog = buildProgressDialog();
		} else {
			dialog = buildResultDialog(3 == dialogId);
		}
		// Back presses and outside touches can't dismiss any of these dialogs, so the user must
		// pick a button.
		setCancelable(false);
		if (dialog == null) {
			// A null dialog only comes from having no attached activity; the process exits instead
			// of returning null.
			System.exit(0);
		}
		return dialog;
	}

	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher activity; the
	 * resulting exception is swallowed, so no restart happens in that case. FLAG_ACTIVITY_NEW_TASK
	 * starts the app as a fresh task.
	 */
	private static void restartApp(Activity activity) {
		Context context = activity;
		try {
			PackageManager pm = context.getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(context
					.getPackageName());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} catch (Exception ignore) {
		}
	}

	private void exitApp() {
		getActivity().finish();
		Process.killProcess(Process.myPid());
	}

}

/*
 * Runs CrashUploader.upload on a background thread (doInBackground calls doUpload) and handles the
 * outcome on the main thread (onPostExecute calls handleResult). On success it marks the session
 * uploaded. Then it either kills the process, if the activity is finishing, or replaces the
 * progress dialog with the result dialog.
 */
package app.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Process;

class UploadTask extends AsyncTask<Void, Integer, Boolean> {

	private Activity activity;
	private CrashReport crashInfo;

	UploadTask(Activity activity, CrashReport crashInfo) {
		this.activity = activity;
		this.crashInfo = crashInfo;
	}

	protected Boolean doUpload(Void... params) {
		CrashUploader uploader = new CrashUploader(activity, crashInfo);
		return uploader.upload();
	}

	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		try {
			// 3 and 4 match the success and failure result ids in
			// CrashDialogFragment.onCreateDialog.
			int dialogId = result ? 3 : 4;
			if (result) {
				CrashSession.markUploaded(activity);
			}
			// A finishing activity means the user hid the progress dialog, so no result is shown.
			if (activity.isFinishing()) {
				Process.killProcess(Process.myPid());
			} else {
				// "uploadDialog_2" is the tag showDialog gives the progress dialog.
				Fragment fragment = activity.getFragmentManager()
						.findFragmentByTag("uploadDialog_2");
				if (fragment != null && fragment instanceof CrashDialogFragment) {
					((CrashDialogFragment) fragment).dismiss();
				}
				CrashDialogFragment.showDialog(activity, dialogId, crashInfo);
			}
		} catch (Exception ignore) {
			// If showing the result fails, the app ends instead of staying on a crash screen.
			activity.finish();
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return doUpload(params);
	}
}

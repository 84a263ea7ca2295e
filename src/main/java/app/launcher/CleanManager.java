/*
 * Holds the process-wide clean callback and starts scanning support. init stores the callback and
 * hands ScanManager a config with a zero interval and forced scans, so getCallback returns null
 * until init has run.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CleanManager {

	/**
	 * Host-supplied hooks for scan and clean events, path filtering, uninstalling and size
	 * queries.
	 */
	public interface CleanCallback {
		void onScanFinished();

		void onCleanResult(boolean success, long size);

		void onCleaned(Context context, long size, int type);

		boolean shouldSkipPath(Context context, String path, String name, String extra);

		void uninstallPackage(Context context, String pkg);

		boolean isEnabled(Context context);

		long getTotalSize(Context context);

		long getCacheSize(Context context);

		long getMemorySize(Context context);

		long getResidualSize(Context context);

		long getAdSize(Context context);

		Drawable getAppIcon(Context context, String pkg);
	}

	private static ScanManager.DefaultScanConfig defaultListener = new ScanManager.DefaultScanConfig() {
		@Override
		public long getIntervalMs() {
			return 0;
		}

		@Override
		public boolean isForceScan() {
			return true;
		}
	};

	public static CleanCallback getCallback() {
		return callback;
	}

	/**
	 * Replaced on each init call; the last caller's callback wins.
	 */
	private static CleanCallback callback;

	public static void init(Context context, CleanCallback cb) {
		callback = cb;
		ScanManager.init(context, defaultListener);
	}
}

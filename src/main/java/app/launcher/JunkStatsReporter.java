/*
 * Turns junk-cleaner events into a Bundle of optional string fields and hands it, with a fixed
 * event id, to the ReportListener last set on the one shared instance. While no listener is set,
 * events are dropped.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Forwards junk-cleaner events to one listener, as CpuCoolerStatsReporter does for the CPU cooler.
 */
public class JunkStatsReporter {

	public interface ReportListener {
		void onReport(int eventId, Bundle data);
	}

	private static JunkStatsReporter instance;
	/**
	 * Each setListener call replaces it; setting null stops forwarding.
	 */
	private ReportListener listener;

	private JunkStatsReporter() {
	}

	/**
	 * Built lazily on first use; the lock covers only creation, not setListener or report.
	 */
	public static synchronized JunkStatsReporter getInstance() {
		if (instance == null) {
			instance = new JunkStatsReporter();
		}
		return instance;
	}

	public void setListener(ReportListener listener) {
		this.listener = listener;
	}

	private void report(int eventId, Bundle data) {
		if (listener != null) {
			listener.onReport(eventId, data);
		}
	}

	public static void reportEvent(String name, String from) {
		Bundle bundle = new Bundle();
		// Null or empty values are left out, so the listener sees only the keys that were given.
		if (!TextUtils.isEmpty(name)) {
			bundle.putString("name_s", name);
		}
		if (!TextUtils.isEmpty(from)) {
			bundle.putString("from_source_s", from);
		}
		// This id differs from the one reportEventWithContainer sends, so listeners can tell the
		// two apart.
		getInstance().report(67240565, bundle);
	}

	public static void reportEventWithContainer(String name, String container, String from) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(name)) {
			bundle.putString("name_s", name);
		}
		if (!TextUtils.isEmpty(container)) {
			bundle.putString("container_s", container);
		}
		if (!TextUtils.isEmpty(from)) {
			bundle.putString("from_source_s", from);
		}
		getInstance().report(67262581, bundle);
	}
}

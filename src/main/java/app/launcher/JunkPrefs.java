package app.launcher;

import android.content.Context;

/**
 * The junk cleaner's preferences (file "rubbish_clean"): the last clean time and whether the last
 * clean removed everything.
 */
public final class JunkPrefs {
	private static final String FILE = "rubbish_clean";

	private JunkPrefs() {
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return PrefsHelper.getBoolean(FILE, context, key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PrefsHelper.putBoolean(FILE, context, key, value);
	}

	public static long getLong(Context context, String key, long def) {
		return PrefsHelper.getLong(FILE, context, key, def);
	}

	public static void putLong(Context context, String key, long value) {
		PrefsHelper.putLong(FILE, context, key, value);
	}

	/**
	 * True once the last clean is older than the scan interval, so junk may have come back.
	 */
	public static boolean isCleanStale(Context context) {
		long last = getLong(context, "rubbish_last_clean_time", 0L);
		long now = System.currentTimeMillis();
		return now < last || now - last > ScanManager.getConfig().getIntervalMs();
	}
}

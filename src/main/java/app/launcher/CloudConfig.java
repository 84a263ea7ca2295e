/*
 * Reads tuning values from Policy under fixed keys with built-in defaults. It converts hour counts
 * to milliseconds and megabyte counts to bytes, and clamps several values to a minimum.
 */
package app.launcher;

public class CloudConfig {
	public static long getTimeoutMillis(long defaultHour) {
		// Hours times 3,600,000, computed in long because of the L suffix; for example, 2 hours
		// gives 7,200,000 ms.
		return Policy.getLong("KGV5F9v", defaultHour) * 3600000L;
	}

	public static int getBatchSize() {
		return Policy.getInt("FaHSmAY", 40);
	}

	public static int getReadTimeout() {
		return Policy.getInt("gH3c8QW", 56);
	}

	public static int getRetryLimit() {
		return Policy.getInt("2GED2kF", 30);
	}

	public static int getMinRetries() {
		return Policy.getInt("3Bz00o", 10);
	}

	public static long getExpiryMillis() {
		// Clamped to at least one hour; the default of 24 gives 86,400,000 ms.
		return Math.max(Policy.getInt("QgDrIZ", 24), 1) * 3600000L;
	}

	public static long getIntervalMillis() {
		return Math.max(Policy.getInt("mGHMfnm", 2), 1) * 3600000L;
	}

	public static long getLongIntervalMillis() {
		// The floor here is two hours, unlike the one-hour floor of the two getters above.
		return Math.max(Policy.getInt("0ZdPUj", 2), 2) * 3600000L;
	}

	public static long getMaxSizeBytes() {
		// At least 10 MiB; the default of 60 gives 62,914,560 bytes.
		return Math.max(Policy.getInt("WGsNycm", 60), 10) * 1048576L;
	}

	public static int getLowPercent() {
		return Math.max(Policy.getInt("VGttrZh", 75), 20);
	}

	public static int getHighPercent() {
		return Math.max(Policy.getInt("5Z2oNZ", 85), 40);
	}

	public static String getPackageList() {
		return Policy.getString("rH4XGqm", "1001,1002,1003,1004,1005,1006");
	}
}

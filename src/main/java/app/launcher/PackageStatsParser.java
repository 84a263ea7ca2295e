package app.launcher;

import android.content.pm.PackageStats;

/**
 * Reads the cache size out of a package's stats.
 */
public final class PackageStatsParser {
	public static class Result {
		public String packageName;
		public long cacheSize;
	}

	private PackageStatsParser() {
	}

	/** Null when there are no stats or the package holds no cache. */
	public static Result parse(PackageStats stats) {
		if (stats == null) {
			return null;
		}
		long cache = stats.cacheSize + stats.externalCacheSize;
		if (cache <= 0) {
			return null;
		}
		Result result = new Result();
		result.packageName = stats.packageName;
		result.cacheSize = cache;
		return result;
	}
}

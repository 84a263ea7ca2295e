package app.launcher;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed packages and their storage stats, as the cache scan reads them.
 */
public final class PackageScanner {
	private PackageScanner() {
	}

	public static List<String> getPackageNames(Context context) {
		List<String> names = new ArrayList<>();
		try {
			for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
				names.add(info.packageName);
			}
		} catch (Exception e) {
			// a dead package manager gives an empty list
		}
		return names;
	}

	/**
	 * Asks for one package's stats. Returns true when the answer comes later through observer,
	 * false when it was given already (or can't be had).
	 */
	public static boolean requestStats(PackageManager pm, String pkg, int userId, IPackageStatsObserver observer) {
		try {
			Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			method.invoke(pm, pkg, observer);
			return true;
		} catch (Throwable e) {
			// removed from the platform from Android 8 on
		}
		if (Build.VERSION.SDK_INT >= 26) {
			Context context = LauncherApp.get();
			try {
				StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
				ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
				StorageStats stats = manager.queryStatsForUid(info.storageUuid, info.uid);
				PackageStats packageStats = new PackageStats(pkg);
				packageStats.cacheSize = stats.getCacheBytes();
				packageStats.codeSize = stats.getAppBytes();
				packageStats.dataSize = stats.getDataBytes();
				observer.onGetStatsCompleted(packageStats, true);
			} catch (Throwable e) {
				// no usage access: the package is left out
			}
		}
		return false;
	}
}

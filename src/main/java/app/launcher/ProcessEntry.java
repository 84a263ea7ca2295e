/*
 * Gathers running apps or processes in one of three ways, and the caller picks one by platform
 * level. getRunningInfos builds ProcessRunningInfo records for simple mode. listForNougat and
 * listForLollipop return ProcessEntry records, taken from the activity service's running services
 * or from the /proc directory. Both ProcessEntry lists skip packages found in packageSet and keep
 * one entry per pid. The /proc path also requires the package to appear in uidPackages when that
 * map is given.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * One running process as the platform lets an app see it: from /proc before Android 7, from the
 * running services on Android 7, and on Android 8 and later (simple mode) only as the launchable
 * user apps that are not stopped.
 */
public class ProcessEntry {
	public String processName;
	public String packageName;
	public int pid;
	/**
	 * 400 is kept unless a better value is known. listForNougat sets 125 for foreground services
	 * and 300 for all others. The /proc path leaves 400 in place.
	 */
	public int importance = 400;
	public long startTime;

	public static boolean useSimpleMode() {
		return Build.VERSION.SDK_INT >= 26;
	}

	/** Simple mode: the launchable, non-system apps other than this one that are not stopped. */
	public static List<ProcessRunningInfo> getRunningInfos(Context context) {
		List<ProcessRunningInfo> infos = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HashSet<String> seen = new HashSet<>();
		for (ResolveInfo resolve : pm.queryIntentActivities(launcher, 0)) {
			ApplicationInfo app = resolve.activityInfo.applicationInfo;
			// seen.add returns false for a package already met, so an app with several launcher
			// activities is added only once. This app itself, system apps and stopped apps are
			// skipped.
			if (app == null || !seen.add(app.packageName) || app.packageName.equals(context.getPackageName())
					|| (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (app.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
				continue;
			}
			ProcessRunningInfo info = new ProcessRunningInfo();
			info.packageName = app.packageName;
			info.importance = 400;
			// No pid is known in this mode, so -1 fills the single pid slot.
			info.pids = new int[]{-1};
			infos.add(info);
		}
		return infos;
	}

	/** Android 7: the processes that run services. */
	public static List<ProcessEntry> listForNougat(Context context, PackageManager pm, HashSet<String> packageSet,
												   HashMap<Integer, HashSet<String>> uidPackages) {
		List<ProcessEntry> entries = new ArrayList<>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. If the service manager is missing, the
		// result is an empty list.
		List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return entries;
		}
		HashSet<Integer> pids = new HashSet<>();
		for (ActivityManager.RunningServiceInfo service : services) {
			String pkg = service.service.getPackageName();
			// pids.add fails for a second service in the same process, so the first service seen
			// gives the entry its names. A pid of 0 or below is skipped.
			if (service.pid <= 0 || !pids.add(service.pid) || packageSet.contains(pkg)) {
				continue;
			}
			ProcessEntry entry = new ProcessEntry();
			entry.processName = service.process;
			entry.packageName = pkg;
			entry.pid = service.pid;
			entry.importance = service.foreground ? 125 : 300;
			entry.startTime = service.activeSince;
			entries.add(entry);
		}
		return entries;
	}

	/** Android 5 and 6: the app processes listed under /proc. */
	public static List<ProcessEntry> listForLollipop(Context context, PackageManager pm, HashSet<String> packageSet,
													 HashMap<Integer, HashSet<String>> uidPackages) {
		List<ProcessEntry> entries = new ArrayList<>();
		File[] dirs = new File("/proc").listFiles();
		if (dirs == null) {
			return entries;
		}
		for (File dir : dirs) {
			int pid;
			try {
				// Only directories with numeric names are processes. Others, such as "self", fail
				// to parse and are skipped.
				pid = Integer.parseInt(dir.getName());
			} catch (NumberFormatException e) {
				continue;
			}
			String name = FileUtils.readFirstLine(dir.getAbsolutePath() + "/cmdline");
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			name = name.trim();
			// cmdline separates its arguments with NUL, so the name ends at the first one. For
			// example, "com.a.b:remote\0arg" becomes "com.a.b:remote".
			int end = name.indexOf('\0');
			if (end >= 0) {
				name = name.substring(0, end);
			}
			int colon = name.indexOf(':');
			// A colon after the first character marks a sub-process, so the package is the part
			// before it. For example, "com.a.b:remote" gives "com.a.b".
			String pkg = colon > 0 ? name.substring(0, colon) : name;
			if (uidPackages != null && !containsPackage(uidPackages, pkg)) {
				continue;
			}
			// A package name must contain a dot, so a name like "init" is dropped.
			if (pkg.indexOf('.') < 0 || packageSet.contains(pkg)) {
				continue;
			}
			ProcessEntry entry = new ProcessEntry();
			entry.processName = name;
			entry.packageName = pkg;
			entry.pid = pid;
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * Linear search over every uid's set. Returns true as soon as any set holds the package.
	 */
	private static boolean containsPackage(HashMap<Integer, HashSet<String>> uidPackages, String pkg) {
		for (HashSet<String> packages : uidPackages.values()) {
			if (packages.contains(pkg)) {
				return true;
			}
		}
		return false;
	}
}

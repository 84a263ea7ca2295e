/*
 * Walks each storage root depth-first, sorting files into the result's lists by extension or size
 * and reporting each hit to an optional callback as it is found. Empty folders are found
 * bottom-up: walk returns whether a folder holds nothing, and its parent records that child and
 * stays empty itself only if every child was empty.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One pass over the storage volumes that finds APK files (101), temporary files (103), big files
 * (105) and empty folders (110). Paths on the scan ignore list and Android/data are skipped.
 */
public final class SdCardScanner {
	/** Files from this size on count as big files. */
	static final long BIG_FILE_BYTES = 10L * 1024 * 1024;
	/**
	 * Folders below this depth are not listed and count as non-empty, so they are never reported
	 * as empty folders.
	 */
	private static final int MAX_DEPTH = 8;

	private SdCardScanner() {
	}

	public static SdScanResult scan(Context context, List<StorageUtils.StorageRoot> roots, ItemCallback callback) {
		SdScanResult result = new SdScanResult();
		// All four lists exist even when roots is null, so callers need no null checks.
		result.items101 = new ArrayList<>();
		result.items103 = new ArrayList<>();
		result.items105 = new ArrayList<>();
		result.items110 = new ArrayList<>();
		if (roots == null) {
			return result;
		}
		List<String> ignored = null;
		if (ScanManager.getIgnoreList() != null) {
			ignored = ScanManager.getIgnoreList().getIgnoredPaths();
		}
		for (StorageUtils.StorageRoot root : roots) {
			File dir = new File(root.path);
			// The root path's length is cut off each child path below, leaving a relative path
			// that starts with a slash.
			walk(context, root, dir, dir.getAbsolutePath().length(), 0, ignored, callback, result);
		}
		return result;
	}

	/** Returns whether dir holds nothing (after its empty subfolders are counted). */
	private static boolean walk(Context context, StorageUtils.StorageRoot root, File dir, int rootLength, int depth,
								List<String> ignored, ItemCallback callback, SdScanResult result) {
		File[] children = dir.listFiles();
		if (children == null) {
			// An unreadable folder lists as null and is treated as not empty, so it is never
			// offered as an empty folder.
			return false;
		}
		boolean empty = true;
		for (File child : children) {
			// Matching is lower-case: root /storage/x with child /storage/x/Android/Data gives
			// /android/data; ignore-list entries are compared without the leading slash, so they
			// must be lower-case relative paths.
			String relative = child.getAbsolutePath().substring(rootLength).toLowerCase(Locale.US);
			if (relative.startsWith("/android/data") || relative.startsWith("/android/obb")
					|| (ignored != null && ignored.contains(relative.substring(1)))) {
				empty = false;
				continue;
			}
			if (child.isDirectory()) {
				boolean childEmpty = depth < MAX_DEPTH
						&& walk(context, root, child, rootLength, depth + 1, ignored, callback, result);
				if (childEmpty) {
					// Nested empty folders are each reported, deepest first: with a/b both empty,
					// b is added, then a.
					add(result.items110, fileItem(root, child, 6, true), callback);
				} else {
					empty = false;
				}
				continue;
			}
			empty = false;
			String name = child.getName().toLowerCase(Locale.US);
			// The checks run in this order, so a 20 MB .apk goes to the APK list, not the big-file
			// list.
			if (name.endsWith(".apk")) {
				add(result.items101, apkItem(context, root, child), callback);
			} else if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
				add(result.items103, fileItem(root, child, 4, true), callback);
			} else if (child.length() >= BIG_FILE_BYTES) {
				add(result.items105, fileItem(root, child, 7, false), callback);
			}
		}
		return empty;
	}

	private static void add(List<CacheItem> list, CacheItem item, ItemCallback callback) {
		list.add(item);
		if (callback != null) {
			callback.onItemFound(item.filePath, item.size, item.type, item.pkg, item.cleanProgress);
		}
	}

	private static CacheItem fileItem(StorageUtils.StorageRoot root, File file, int type, boolean checked) {
		CacheItem item = new CacheItem();
		item.type = type;
		item.isFile = file.isFile();
		item.filePath = file.getAbsolutePath();
		item.dirRoot = root.path;
		item.externalStorageItem = root;
		item.size = file.isFile() ? file.length() : 0;
		item.title = file.getName();
		item.checkedByDefault = checked;
		item.checked = checked;
		return item;
	}

	private static CacheItem apkItem(Context context, StorageUtils.StorageRoot root, File file) {
		CacheItem item = fileItem(root, file, 2, true);
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (info != null) {
			item.pkg = info.packageName;
			item.apkVersion = info.versionName;
			if (info.applicationInfo != null) {
				// Pointing the source paths at the archive lets loadLabel read the label from the
				// uninstalled APK's resources.
				info.applicationInfo.sourceDir = file.getAbsolutePath();
				info.applicationInfo.publicSourceDir = file.getAbsolutePath();
				item.apkLabel = String.valueOf(info.applicationInfo.loadLabel(pm));
				item.title = item.apkLabel;
			}
			item.installed = PackageUtils.isInstalled(context, info.packageName);
		}
		// An APK whose app is installed is a spare copy: checked; others stay for the user to pick.
		item.checked = item.installed;
		item.checkedByDefault = item.installed;
		return item;
	}
}

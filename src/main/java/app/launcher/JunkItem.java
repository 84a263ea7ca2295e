package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One row of the junk list, made from a scanned CacheItem: what it shows, whether it is checked
 * and how it is cleaned. A system-cache head holds the per-app caches as children. Items order
 * by size, largest first.
 */
public class JunkItem implements Comparator<JunkItem> {
	public CacheItem cacheItem;
	public JunkItem parent;
	public List<JunkItem> children;
	public JunkGroup group;
	public String title;
	public String summary;
	public Drawable icon;
	public long totalSize;
	public long checkedSize;
	public boolean checked;

	/** Null for a head that holds nothing. */
	public static JunkItem create(Context context, CacheItem item, JunkItem parent) {
		if (item == null) {
			return null;
		}
		JunkItem junk = new JunkItem();
		junk.cacheItem = item;
		junk.parent = parent;
		junk.checked = item.checked;
		junk.title = item.title;
		junk.summary = item.summary;
		if (item.subItems != null) {
			junk.children = new ArrayList<>();
			synchronized (item.subItems) {
				for (CacheItem sub : item.subItems) {
					JunkItem child = create(context, sub, junk);
					if (child != null) {
						junk.children.add(child);
					}
				}
			}
			if (junk.children.isEmpty()) {
				return null;
			}
			junk.children.sort(junk);
		}
		junk.describe(context);
		junk.updateSize();
		return junk;
	}

	private void describe(Context context) {
		int type = cacheItem.type;
		if (type == 3) {
			title = context.getString(CleanResources.CleanStringIds.system_cache);
			icon = context.getResources().getDrawable(CleanResources.CleanDrawableIds.rubbish_cache);
		} else if (type == 1) {
			if (CleanManager.getCallback() != null) {
				icon = CleanManager.getCallback().getAppIcon(context, cacheItem.pkg);
			}
			if (title == null) {
				title = cacheItem.pkg;
			}
		} else if (type == 2) {
			summary = context.getString(cacheItem.installed ? CleanResources.CleanStringIds.apk_installed
					: CleanResources.CleanStringIds.apk_not_installed);
			icon = context.getResources().getDrawable(CleanResources.CleanDrawableIds.rubbish_apk);
		} else if (type == 4) {
			summary = context.getString(CleanResources.CleanStringIds.temp_files);
		} else if (type == 5) {
			title = cacheItem.abbrev;
			summary = cacheItem.pathDir;
			icon = context.getResources().getDrawable(CleanResources.CleanDrawableIds.rubbish_ad);
		} else if (type == 6) {
			summary = context.getString(CleanResources.CleanStringIds.empty_folder);
		} else if (type == 7) {
			summary = context.getString(CleanResources.CleanStringIds.junk_bigfile);
			icon = context.getResources().getDrawable(CleanResources.CleanDrawableIds.rubbish_bigfile);
		}
		if (icon == null) {
			icon = context.getResources().getDrawable(CleanResources.CleanDrawableIds.junk_file_folder);
		}
	}

	/** Sums the children, or takes the item's own size. */
	public void updateSize() {
		if (children != null) {
			totalSize = 0;
			checkedSize = 0;
			for (JunkItem child : children) {
				totalSize += child.totalSize;
				checkedSize += child.checkedSize;
			}
			checked = checkedSize > 0;
		} else {
			totalSize = cacheItem.size;
			checkedSize = checked ? totalSize : 0;
		}
	}

	/** Checks or unchecks this row (and its children); returns the change of the checked size. */
	public long setChecked(boolean value) {
		long before = checkedSize;
		checked = value;
		cacheItem.checked = value;
		if (children != null) {
			for (JunkItem child : children) {
				child.setChecked(value);
			}
		}
		updateSize();
		return checkedSize - before;
	}

	public boolean isSelected() {
		return checked;
	}

	/** App caches can be cleared only while the platform lets an app clear others' caches. */
	public boolean canClean(Context context) {
		int type = cacheItem.type;
		if (type == 1 || type == 3) {
			return Build.VERSION.SDK_INT < 23;
		}
		return true;
	}

	/** Deletes the checked files, or asks the platform to clear the app caches. */
	public void clean(Context context) {
		if (children != null) {
			if (cacheItem.type == 3 && checked) {
				freeAppCaches(context);
			}
			for (JunkItem child : children) {
				if (child.checked) {
					child.clean(context);
				}
			}
			return;
		}
		if (!checked) {
			return;
		}
		if (cacheItem.paths != null) {
			for (String path : cacheItem.paths) {
				CacheUtils.delete(new File(path));
			}
		}
		if (cacheItem.filePath != null) {
			CacheUtils.delete(new File(cacheItem.filePath));
		}
		if (cacheItem.pathDir != null) {
			CacheUtils.delete(new File(cacheItem.pathDir));
		}
		if (cacheItem.type == 1 && cacheItem.pkg != null) {
			for (StorageUtils.StorageRoot root : StorageUtils.getStorageRoots(context)) {
				CacheUtils.delete(new File(root.path + "/Android/data/" + cacheItem.pkg + "/cache"));
			}
		}
		cacheItem.deleted = true;
	}

	private static void freeAppCaches(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class,
					Class.forName("android.content.pm.IPackageDataObserver"));
			method.invoke(pm, Long.MAX_VALUE, null);
		} catch (Throwable e) {
			// not allowed on this platform
		}
	}

	@Override
	public int compare(JunkItem left, JunkItem right) {
		return Long.compare(right.totalSize, left.totalSize);
	}

	@Override
	public String toString() {
		return "JunkItem{" + title + ", " + totalSize + "}";
	}
}

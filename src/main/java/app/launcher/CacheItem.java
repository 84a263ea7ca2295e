/*
 * Mutable record of one found junk entry or group: its paths and total size, owning package, type
 * codes, selection state, UI title and summary, and links to a parent and sub-items that form a
 * tree. Scanners fill the fields directly, and toString renders every field for logging.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import java.util.List;

public class CacheItem {

	/**
	 * Member file paths when one item covers several files; ThumbnailScanner fills this list and
	 * sums the files' lengths into size.
	 */
	public List<String> paths = null;
	public String pathDir = null;
	public String filePath = null;
	public long size = 0;
	public String pkg = null;
	public boolean isFile = false;
	public int type = 0;
	// Rule File Type
	public int ruleType = 104;
	public List<CacheItem> subItems = null;
	public CacheItem parent = null;
	public String abbrev = null;
	public int cleanLevel = 0;
	public StorageUtils.StorageRoot externalStorageItem;
	public String dirRoot;
	/**
	 * Both default to selected; ThumbnailScanner clears both for thumbnail items.
	 */
	public boolean checkedByDefault = true;
	public boolean checked = true;
	public String apkLabel;
	public Drawable icon;
	public String apkVersion;
	public boolean installed;
	public boolean newApk = false;
	public String appLocation;

	// 当前类型对应的可用于UI显示的字符串标题
	public String title = null;
	// 当前类型对应的可用于UI显示的字符串信息
	public String summary = null;
	public String pathRule = null;
	public long deepCacheItemId = -1;

	public boolean deleted = false;

	public int cleanProgress = 0;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CacheItem{");
		// Some labels in the output differ from the field names, such as ruletype2 for ruleType,
		// so search logs by label.
		sb.append("pathes=").append(paths);
		sb.append(", pathDir='").append(pathDir).append('\'');
		sb.append(", filePath='").append(filePath).append('\'');
		sb.append(", size=").append(size);
		sb.append(", pkg='").append(pkg).append('\'');
		sb.append(", isFile=").append(isFile);
		sb.append(", type=").append(type);
		sb.append(", ruletype2=").append(ruleType);
		sb.append(", subItems=").append(subItems);
		// The parent is printed only by identity hash, because printing its full text would list
		// its subItems again and recurse back into this item without end.
		sb.append(", parent=").append(parent == null ? null
				: "CacheItem@" + Integer.toHexString(System.identityHashCode(parent)));
		sb.append(", abbrev='").append(abbrev).append('\'');
		sb.append(", cleanLevel=").append(cleanLevel);
		sb.append(", mExternalStorageItem=").append(externalStorageItem);
		sb.append(", dirRoot='").append(dirRoot).append('\'');
		sb.append(", checkedByDefalt=").append(checkedByDefault);
		sb.append(", isChecked=").append(checked);
		sb.append(", apkLabel='").append(apkLabel).append('\'');
		sb.append(", icon=").append(icon);
		sb.append(", apkVersion='").append(apkVersion).append('\'');
		sb.append(", isInstalled=").append(installed);
		sb.append(", isNewApk=").append(newApk);
		sb.append(", appLocaiton='").append(appLocation).append('\'');
		sb.append(", title='").append(title).append('\'');
		sb.append(", summary='").append(summary).append('\'');
		sb.append(", pathRule='").append(pathRule).append('\'');
		sb.append(", deepCacheItemId=").append(deepCacheItemId);
		sb.append(", isDeleted=").append(deleted);
		sb.append(", cleanPro=").append(cleanProgress);
		sb.append('}');
		return sb.toString();
	}
}

/*
 * Process-wide holder for the scan settings that JunkScanner reads through getConfig, plus the
 * ignore list. init has to run before any scan, because getConfig returns the stored value, which
 * stays null until then. Passing null for either setting installs a default: DefaultScanConfig,
 * which maps junk ids to display groups 1001 to 1007, or AssetIgnoreList, which reads paths from
 * an app asset.
 */
package app.launcher;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class ScanManager {
	public static class AssetIgnoreList implements ScanManager.IgnoreList {
		private Context context;

		public AssetIgnoreList(Context context) {
			this.context = context;
		}

		@Override
		public List<String> getIgnoredPaths() {
			try {
				// Any failure while reading or parsing the asset gives null instead of an
				// exception.
				return IgnoreListParser.parse(AssetUtils.readAsset(this.context, "scan_ignored.dat"));
			} catch (Throwable e) {
				return null;
			}
		}
	}

	public interface IgnoreList {
		List<String> getIgnoredPaths();
	}

	public interface ScanConfig {
		int[] getDefaultIds();

		int[] getSystemIds();

		int[] getCacheIds();

		int[] getAdvIds();

		int[] getIdsForGroup(int group);

		int getGroupOf(int id);

		boolean[] getEnabledFlags();

		long getIntervalMs();

		long getTimeoutMs();

		boolean isForceScan();

		int getDefaultGroup();
	}

	public static class DefaultScanConfig implements ScanManager.ScanConfig {
		/**
		 * Each array lists the junk ids in one display group; the number in the field name is the
		 * group id used by getIdsForGroup.
		 */
		static final int[] ids1001 = new int[]{109};
		static final int[] ids1002 = new int[]{107, 110, 103};
		static final int[] ids1003 = new int[]{101};
		static final int[] ids1004 = new int[]{106};
		static final int[] ids1005 = new int[]{104};
		static final int[] ids1006 = new int[]{105};
		static final int[] ids1007 = new int[]{108};
		private static HashMap<Integer, Integer> groupById = null;

		public DefaultScanConfig() {
		}

		public long getIntervalMs() {
			return 180000L;
		}

		public int[] getDefaultIds() {
			return ScanTypes.defaultIds;
		}

		public int[] getAdvIds() {
			return ScanTypes.advIds;
		}

		public int[] getSystemIds() {
			return ScanTypes.systemIds;
		}

		public int[] getCacheIds() {
			return ScanTypes.cacheIds;
		}

		public boolean[] getEnabledFlags() {
			return ScanTypes.enabledFlags;
		}

		public int[] getIdsForGroup(int group) {
			switch(group) {
				case 1001:
					return ids1001;
				case 1002:
					return ids1002;
				case 1003:
					return ids1003;
				case 1004:
					return ids1004;
				case 1005:
					return ids1005;
				case 1006:
					return ids1006;
				case 1007:
					return ids1007;
				default:
					return null;
			}
		}

		public int getGroupOf(int id) {
			// The reverse map is built on first use and kept in a static field shared by all
			// instances.
			if(groupById == null) {
				groupById = new HashMap();

				int i;
				// The loop starts at 1000, which has no ids, so only groups 1001 to 1007 add
				// entries.
				for(i = 1000; i <= 1007; ++i) {
					int[] ids = this.getIdsForGroup(i);
					if(ids != null) {
						for(int k = 0; k < ids.length; ++k) {
							groupById.put(ids[k], i);
						}
					}
				}
			}

			// Ids that belong to no group fall back to 1000; for example, 110 gives 1002 and 999
			// gives 1000.
			if(groupById.get(id) == null) {
				return 1000;
			} else {
				return groupById.get(id);
			}
		}

		public long getTimeoutMs() {
			return 35000L;
		}

		public boolean isForceScan() {
			// False means JunkScanner skips building display groups and only delivers the raw
			// groups.
			return false;
		}

		public int getDefaultGroup() {
			return 1000;
		}
	}

	private static Context context = null;
	private static ScanManager.ScanConfig config;
	private static ScanManager.IgnoreList ignoreList;

	public static void init(Context ctx, ScanManager.ScanConfig config, ScanManager.IgnoreList ignoreList) {
		// An Activity or Service is swapped for its application context, so the static field does
		// not keep that component alive.
		if(!(ctx instanceof Activity) && !(ctx instanceof Service)) {
			context = ctx;
		} else {
			context = ctx.getApplicationContext();
		}

		if(config != null) {
			ScanManager.config = config;
		} else {
			ScanManager.config = new ScanManager.DefaultScanConfig();
		}

		if(ignoreList != null) {
			ScanManager.ignoreList = ignoreList;
		} else {
			// The default ignore list uses the context stored just above, not the one passed in.
			ScanManager.ignoreList = new ScanManager.AssetIgnoreList(context);
		}

	}

	public static void init(Context ctx, ScanManager.ScanConfig config) {
		init(ctx, config, null);
	}

	public static ScanManager.ScanConfig getConfig() {
		return config;
	}

	public static ScanManager.IgnoreList getIgnoreList() {
		return ignoreList;
	}
}

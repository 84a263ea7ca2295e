/*
 * Assigns a category to each given package by consulting, in order, the cloud category database,
 * the bundled id database, a theme-package check and, for system apps only, substring rules loaded
 * from a compressed asset. Both databases are opened together before the loop and closed together
 * after it through their shared reference counts. The results come back sorted.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

@SuppressLint("LongLogTag") public class CategoryLookup {
	private final Context context;
	final PackageManager packageManager;
	private final ArrayList<CategoryRule> rules = new ArrayList<>();
	final CloudCategoryDb cloudDb;
	private final AppCategoryIdDb appIdDb;

	public CategoryLookup(Context context) {
		this.context = context;

		appIdDb = AppCategoryIdDb.getInstance(context);

		BufferedReader reader = null;
		try {
			// The rules asset is raw deflate data without a zlib header, hence nowrap, and holds
			// one "pattern,category[,bound]" line per rule; for example "camera,4" gets a bound of
			// Integer.MAX_VALUE. A malformed line ends loading, and the rules read so far are
			// kept.
			reader = new BufferedReader(
					new InputStreamReader(new InflaterInputStream(context
							.getAssets().open("cat_rl.db"),
							new Inflater(true))));

			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");

				CategoryRule rule = new CategoryRule(parts[0], Integer.parseInt(parts[1]),
						parts.length > 2 ? Integer.parseInt(parts[2]) : Integer.MAX_VALUE);
				rules.add(rule);
			}
		} catch (Exception e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}

		packageManager = context.getPackageManager();
		cloudDb = CloudCategoryDb.getInstance(context);
	}

	public ArrayList<SortableAppEntry> getCategories(String[] packages) {
		// Returns null rather than an empty list when either database cannot be opened. On
		// success, both are released before returning.
		if (!isReady()) {
			return null;
		} else {
			String localeVar = SessionIdProvider.getLocale().toString();
			ArrayList<SortableAppEntry> result = new ArrayList<>();
			TypedArray categoryNames = context.getResources().obtainTypedArray(R.array.app_categories);
			SortableAppEntry entry;

			for (String pkgName : packages) {
				entry = new SortableAppEntry(pkgName, localeVar);

				// The bundled database is only asked when the cloud one has no usable row.
				boolean found = cloudDb.loadCategory(entry) || appIdDb.loadCategory(entry);
				if (!found) {
					if (ThemeSignatureVerifier.isThemePackage(entry.packageName)) {
						// Theme packages get fixed index 7 of the app_categories array.
						entry.id = 7;
						entry.category = categoryNames.getString(entry.id);
					} else if (isSystemApp(entry.packageName)) {
						// Entries that nothing here matches keep the values their constructor set.
						applyRuleCategory(entry, categoryNames);
					}
				}
				result.add(entry);
			}

			categoryNames.recycle();
			// The ordering comes from SortableAppEntry's own compareTo.
			Collections.sort(result);
			release();

			return result;
		}
	}

	private boolean isSystemApp(String pkgName) {
		boolean flagsResult = false;

		try {
			ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
			// Any lookup failure, such as a package that is not installed, counts as not a system
			// app.
			flagsResult = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (Exception ignored) {
		}

		return flagsResult;
	}

	private void applyRuleCategory(SortableAppEntry entry, TypedArray categoryNames) {
		int ruleSize = rules.size();

		// Rules are tried in file order, and the first whose pattern occurs anywhere in the
		// package name wins.
		for (int i = 0; i < ruleSize; ++i) {
			CategoryRule rule = rules.get(i);
			if (entry.packageName.contains(rule.pattern)) {
				entry.id = rule.category;
				entry.category = categoryNames.getString(entry.id);
				break;
			}
		}
	}

	private boolean isReady() {
		// If the second open fails, the first is closed again so the counts stay balanced with
		// release().
		if (!appIdDb.open()) {
			return false;
		}
		if (!cloudDb.open()) {
			appIdDb.close();
			return false;
		}
		return true;
	}

	private void release() {
		appIdDb.close();
		cloudDb.close();
	}

	class CategoryRule {
		final String pattern;
		final int category;
		final int upperBound;

		public CategoryRule(String pattern, int category, int upperBound) {
			this.pattern = pattern;
			this.category = category;
			this.upperBound = upperBound;
		}
	}
}

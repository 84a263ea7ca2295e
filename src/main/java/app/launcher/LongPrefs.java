/*
 * Reads and writes long values in one shared preference file through PreferenceUtils and
 * AppContext's static context.
 */
package app.launcher;

public class LongPrefs {
	public static long getLongValue(String key, long def) {
		return PreferenceUtils.getLong(AppContext.context, "stark_common_sp", key, def);
	}

	public static void putLongValue(String key, long value) {
		PreferenceUtils.putLong(AppContext.context, "stark_common_sp", key, value);
	}
}

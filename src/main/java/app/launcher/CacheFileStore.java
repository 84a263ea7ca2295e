package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Named configuration files: a copy under files/cfs wins over the asset of the same name. The
 * version of a file is its last-modified time in seconds (0 for the asset, -1 when there is
 * neither).
 */
public final class CacheFileStore {
	private CacheFileStore() {
	}

	private static File file(Context context, String name) {
		return new File(new File(context.getFilesDir(), "cfs"), name);
	}

	/** The file's text; null when there is neither a copy nor an asset. */
	public static String readString(Context context, String name) {
		File copy = file(context, name);
		try (InputStream in = copy.exists() ? new FileInputStream(copy) : context.getAssets().open(name)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			AssetUtils.copy(in, out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static String readContent(Context context, String name) {
		return readString(context, name);
	}

	public static int getVersion(Context context, String name) {
		File copy = file(context, name);
		if (copy.exists()) {
			return (int) (copy.lastModified() / 1000);
		}
		try (InputStream in = context.getAssets().open(name)) {
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean isModified(Context context, String name, int version) {
		return getVersion(context, name) != version;
	}
}

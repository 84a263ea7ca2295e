package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Copies bundled assets to files and reads small text files, for the ad-folder database.
 */
public final class PrefsFileUtils {
	private PrefsFileUtils() {
	}

	/** Text of a file; null when it can't be read. */
	public static String readFile(Context context, String path) {
		try (InputStream in = new FileInputStream(path)) {
			return readAll(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** Text of a bundled asset; null when there is none. */
	public static String readText(Context context, String assetName) {
		try (InputStream in = context.getAssets().open(assetName)) {
			return readAll(in);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean copyToFile(Context context, String assetName, String path) {
		try (InputStream in = context.getAssets().open(assetName)) {
			return AssetUtils.copyToFile(in, new File(path));
		} catch (Exception e) {
			return false;
		}
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		AssetUtils.copy(in, out);
		return out.toString("UTF-8").trim();
	}
}

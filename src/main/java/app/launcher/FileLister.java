package app.launcher;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * The names in a folder, sorted with FileComparator; null when it can't be read.
 */
public final class FileLister {
	private FileLister() {
	}

	public static String[] list(Context context, File dir) {
		String[] names = dir.list();
		if (names != null) {
			Arrays.sort(names, new FileComparator());
		}
		return names;
	}
}

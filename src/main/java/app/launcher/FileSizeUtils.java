/*
 * Sums file lengths, going down through folders by recursion; a null path gives 0.
 */
package app.launcher;

import java.io.File;

/**
 * Bytes held by a file or a whole folder.
 */
public final class FileSizeUtils {
	private FileSizeUtils() {
	}

	public static long getSize(String path) {
		return path == null ? 0 : getSize(new File(path));
	}

	public static long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for a missing or unreadable path, which then adds 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}

package app.launcher;

import java.util.Comparator;

/**
 * Orders file names alphabetically, ignoring case.
 */
public class FileComparator implements Comparator<String> {
	@Override
	public int compare(String left, String right) {
		return left.compareToIgnoreCase(right);
	}
}

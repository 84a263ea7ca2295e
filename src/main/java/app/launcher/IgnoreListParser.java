package app.launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the scan ignore list: one path a line, relative to a storage root; blank lines and lines
 * starting with '#' are skipped.
 */
public final class IgnoreListParser {
	private IgnoreListParser() {
	}

	public static List<String> parse(String text) {
		List<String> paths = new ArrayList<>();
		if (text == null) {
			return paths;
		}
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				paths.add(line.toLowerCase(Locale.US));
			}
		}
		return paths;
	}
}

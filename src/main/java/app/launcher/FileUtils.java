/*
 * Small file helpers: reading the trimmed first line of a file and finding a directory entry by
 * exact name or by substring.
 */
package app.launcher;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

public class FileUtils {
    public FileUtils() {
        super();
    }

    /**
     * Returns null for a null or empty path, a file that cannot be opened or read, or an empty
     * file; any exception is swallowed and the reader is closed in finally.
     */
    public static String readFirstLine(String file) {
        BufferedReader reader;
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        reader = null;

        String result;

        try {
            reader = new BufferedReader(new FileReader(new File(file)));
            String line = reader.readLine();
            if (line != null) {
                result = line.trim();
                try {
                    reader.close();
                } catch (Exception e) {
                }
                return result;
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Returns a name relative to dir, not a path. An exact match for subStr wins; otherwise the
     * first listed name containing it is returned, and since File.list gives no guaranteed order,
     * which of several matches comes back is unspecified. Null when nothing matches or dir is not
     * a directory.
     */
    public static String findFileContaining(File dir, final String subStr) {
        if (new File(dir, subStr).exists()) {
            return subStr;
        }

        if (dir.exists() && dir.isDirectory()) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    if (TextUtils.isEmpty(name) || !name.contains(subStr))
                        return false;
                    return true;
                }
            };
            String[] files = dir.list(filter);
            if (files != null) {
                if (files.length > 0) {
                    return files[0];
                }
            }
        }
        return null;
    }
}

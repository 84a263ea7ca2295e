/*
 * Reads the archive entry by entry and checks each target path before writing. Any failure ends
 * the unpacking with false, and files already written stay where they are.
 */
package app.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public class ZipUtils {

    /**
     * Unpacks the archive into dir; entries that would land outside dir are refused. False when
     * anything fails.
     */
    public static boolean unzip(String zipPath, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x fails this test.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // The parent folder is created for entries whose archive lists no directory entry.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // only this entry is written. Only out is closed here; in stays open for the
                    // next entry.
                    AssetUtils.copy(in, out);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

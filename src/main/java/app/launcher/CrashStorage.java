/*
 * Writes a crash as a zip of two entries: the log bytes and the hex MD5 of those bytes. It lists
 * stored zips by modification time so cleanUp can trim the oldest. It also walks the native crash
 * directory as CrashEntry items signed with the MD5 of each raw file. load only creates the
 * directories.
 */
package app.launcher;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Crashes kept on disk until they are uploaded: one zip a crash holding hera/crash.log and its
 * signature (hera/sign), plus raw native crash logs. At most MAX_FILES zips are kept.
 */
final class CrashStorage {
    static final String LOG_ENTRY = "hera/crash.log";
    static final String SIGN_ENTRY = "hera/sign";
    private static final int MAX_FILES = 10;

    private CrashStorage() {
    }

    static void load(Context context) {
        CrashDirs.prepare(context);
    }

    /** Files are closed after each write, so nothing stays open. */
    static void close(Context context) {
    }

    static boolean save(Context context, CrashSource source, File file) {
        // Creates the crash directory if prepare has not run; an existing directory is fine.
        file.getParentFile().mkdirs();
        // try-with-resources closes the zip, which writes its central directory, also when a write
        // fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // log() throws IOException once the source was released; the catch then deletes the
            // partial file.
            byte[] log = source.log();
            out.putNextEntry(new ZipEntry(LOG_ENTRY));
            out.write(log);
            out.closeEntry();
            out.putNextEntry(new ZipEntry(SIGN_ENTRY));
            // 16 MD5 bytes become 32 lowercase hex characters, the form readSignature reads back.
            out.write(CrashUtils.hexDigest(CrashUtils.md5(log)).getBytes(Charset.forName("UTF-8")));
            out.closeEntry();
            return true;
        } catch (IOException e) {
            // A half-written zip is removed so crashFiles lists only complete ones.
            file.delete();
            return false;
        }
    }

    /** Stored crash zips, oldest first. */
    static List<File> crashFiles(Context context) {
        File[] files = CrashDirs.crashDir(context).listFiles();
        // listFiles gives null when the directory is missing or unreadable.
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Collections.sort is stable, so files with equal times keep their listing order.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return list;
    }

    /** Drops the oldest zips beyond MAX_FILES. */
    static void cleanUp(Context context) {
        List<File> files = crashFiles(context);
        // With 13 files the bound is 3, so indexes 0 to 2, the three oldest, are deleted; with 10
        // or fewer the loop does not run.
        for (int i = 0; i < files.size() - MAX_FILES; i++) {
            files.get(i).delete();
        }
    }

    /** Native crash logs; remove() deletes the current one. */
    static Iterator<CrashEntry> nativeEntries(Context context, CrashReport report) {
        File[] files = CrashDirs.nativeDir(context).listFiles();
        // A missing native directory yields an empty iterator.
        final Iterator<File> it = files == null ? Collections.<File>emptyIterator() : Arrays.asList(files).iterator();
        return new Iterator<CrashEntry>() {
            private File current;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public CrashEntry next() {
                current = it.next();
                byte[] content = readFile(current);
                // An unreadable file gives a null entry instead of ending the walk, so callers
                // must skip nulls; its file stays until remove.
                return content == null ? null : new CrashEntry(CrashUtils.md5(content), content);
            }

            @Override
            public void remove() {
                // remove before any next call finds no current file and does nothing.
                if (current != null) {
                    current.delete();
                }
            }
        };
    }

    /**
     * Reads the whole file into memory; any read error returns null.
     */
    private static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CrashUtils.copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}

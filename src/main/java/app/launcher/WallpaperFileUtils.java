/*
 * File helpers for wallpaper files: turning a path into a File, checking and creating directories,
 * copying with an optional replace rule, deleting, and reading a size in bytes or whole megabytes.
 * Copying runs through copyFileIf, which checks both files, decides what to do with an existing
 * target, creates the parent directory and then streams the bytes through writeStream. Size
 * lookups return -1 for an unknown size, and each caller turns that into its own marker value.
 */
package app.launcher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class WallpaperFileUtils {
    private static final String LINE_SEP = System.getProperty("line.separator");
    private static final char[] CHAR_TABLE = {};

    /**
     * A null, empty or whitespace-only path gives null, which isExistingFile and getFileSize then
     * treat as a missing file.
     */
    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * An existing path counts only if it is a directory; otherwise mkdirs creates it along with
     * any missing parents. Null gives false.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir != null) {
            return dir.exists() ? dir.isDirectory() : dir.mkdirs();
        }
        return false;
    }

    /**
     * Always replaces an existing target and never deletes the source.
     */
    public static boolean copyFile(File src, File dest) {
        return copyFile(src, dest, false);
    }

    private static boolean copyFile(final File src, final File dest, boolean moveOrDelete) {

        return copyFileIf(src, dest, new CopyCondition() {
            @Override
            public boolean shouldReplace() {
                return true;
            }
        }, moveOrDelete);
    }

    /**
     * Checks run in order: both files given, not equal, and the source an existing regular file.
     * An existing target is kept when cond says not to replace it, and that counts as success;
     * otherwise it must be deleted first or the copy fails. With moveOrDelete set, the source is
     * deleted only after writeStream succeeded, and a failed delete makes the result false.
     */
    private static boolean copyFileIf(File srcFile, File destFile, CopyCondition cond, boolean moveOrDelete) {
        if (srcFile == null || destFile == null) {
            return false;
        }

        if (srcFile.equals(destFile)) {
            return false;
        }

        // 原始文件存在且为文件
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        // 目标文件存在的情况
        if (destFile.exists()) {
            if (cond != null && !cond.shouldReplace()) {
                return true;
            }

            if (!destFile.delete()) {
                return false;
            }
        }

        // 确保目标文件所位于的目录能够存在
        if (!ensureDirectory(destFile.getParentFile())) {
            return false;
        }

        try {
            InputStream is = new FileInputStream(srcFile);
            return writeStream(destFile, is) && (!moveOrDelete || deleteFile(srcFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A missing file counts as deleted; a directory is never deleted and gives false. Null gives
     * false.
     */
    public static boolean deleteFile(File file) {
        if (file != null) {
            return !file.exists() || file.isFile() && file.delete();
        }

        return false;
    }

    /**
     * An unknown size of -1 gives an empty text instead of going through formatSize.
     */
    public static String formatRemoteFileSize(String url) {
        long size = getRemoteFileSize(url);
        if (size == -1L) {
            return "";
        }

        return formatSize(size);
    }

    public static int getRemoteFileSizeInMb(String url) {
        long size = getRemoteFileSize(url);
        if (size == -1L) {
            return -1;
        } else {
            return toMegabytes(size);
        }
    }

    public static long getRemoteFileSize(String url) {
        if (url.matches("")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                if (200 == connection.getResponseCode()) {
                    return connection.getContentLength();
                }
                return -1L;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 非网络地址或请求失败时按本地文件处理
        return getFileSize(toFile(url));
    }

    /**
     * -1 for a null, missing or non-regular file; otherwise the length in bytes.
     */
    public static long getFileSize(File f) {
        if (!isExistingFile(f)) {
            return -1L;
        }

        return f.length();
    }

    private static String formatSize(long sizeInBytes) {
        if (sizeInBytes < 0L) {
            return "shouldn't be less than zero!";
        } else if (sizeInBytes < 1024L) {
            return String.format(Locale.getDefault(), "", (double) sizeInBytes);
        } else if (sizeInBytes < 1024L * 1024L) {
            return String.format(Locale.getDefault(), "", (double) sizeInBytes / 1024.0);
        } else if (sizeInBytes < 1024L * 1024L * 1024L) {
            return String.format(Locale.getDefault(), "", (double) sizeInBytes / (double) (1024L * 1024L));
        } else {
            return String.format(Locale.getDefault(), "", (double) sizeInBytes / (double) (1024L * 1024L * 1024L));
        }
    }

    /**
     * Whole mebibytes, rounded down: 5,767,168 bytes gives 5. Sizes of 1 GiB or more give -1, the
     * same value getRemoteFileSizeInMb uses for an unknown size.
     */
    private static int toMegabytes(long size) {
        if (size < 1024L * 1024L * 1024L) {
            return (int) (size / (1024L * 1024L));
        } else {
            return -1;
        }
    }

    /**
     * True for null or when every character is whitespace, so a string of only spaces and tabs is
     * blank.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }

        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1 and gives true only when the whole stream was
     * written. The finally block closes both streams, so the input passed in is closed on every
     * path.
     */
    private static boolean writeStream(File f, InputStream is) {
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(f));

            byte[] buffer = new byte[8 * 1024];
            int read = 0;
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, read);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Consulted only when the target already exists; false leaves it untouched and the copy still
     * reports success.
     */
    public interface CopyCondition {
        public boolean shouldReplace();
    }
}

package app.launcher;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip-compressed text files and their time stamps. The stamp of a file is kept beside it in
 * "name.t": the time of the last write and the minimum interval before the next update.
 */
public class FileStore {

    public static String readCompressed(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream fin = new FileInputStream(file);
             GZIPInputStream gin = new GZIPInputStream(fin)) {
            return SearchDataUtils.readStream(gin);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeCompressed(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * {last update, minimum interval} in ms, or null without a readable stamp.
     */
    public static long[] readTimestamp(File file) {
        File stamp = new File(file.getPath() + ".t");
        try (DataInputStream in = new DataInputStream(new FileInputStream(stamp))) {
            return new long[]{in.readLong(), in.readLong()};
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeTimestamp(File file, long time, long interval) {
        File stamp = new File(file.getPath() + ".t");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(stamp))) {
            out.writeLong(time);
            out.writeLong(interval);
        } catch (Exception ignored) {
        }
    }
}

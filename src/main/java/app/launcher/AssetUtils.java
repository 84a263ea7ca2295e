package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading and copying the app's assets, and plain file and directory work.
 */
public class AssetUtils {

    public static InputStream open(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    public static InputStream openAsset(Context context, String name) throws IOException {
        return open(context, name);
    }

    /**
     * The asset's text as UTF-8.
     */
    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = open(context, name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /**
     * Writes the stream to the file, creating its directory; false on any error.
     */
    public static boolean copyToFile(InputStream in, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            ensureDirectory(parent);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Copies the asset to the file. An existing file is kept unless {@code overwrite} is set.
     */
    public static boolean copyAsset(Context context, String name, File file, boolean overwrite) {
        if (file.exists() && !overwrite) {
            return true;
        }
        InputStream in = null;
        try {
            in = open(context, name);
            File tmp = new File(file.getPath() + ".tmp");
            if (!copyToFile(in, tmp)) {
                tmp.delete();
                return false;
            }
            file.delete();
            return tmp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path) {
        return !TextUtils.isEmpty(path) && ensureDirectory(new File(path));
    }

    /**
     * The name with every character that is not a letter, digit, dot, dash or underscore
     * replaced by '_'; the package name when the name is empty.
     */
    public static String sanitizeName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            name = context.getPackageName();
        }
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        deleteFile(file);
    }

    /**
     * Deletes what the directory holds and keeps the directory.
     */
    public static void clearDirectory(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    public static boolean writeObject(Object object, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object readObject(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}

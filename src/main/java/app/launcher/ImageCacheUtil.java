package app.launcher;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Feed pictures on disk: whether a URL is a GIF, the file name a URL is saved under, and saving a
 * downloaded picture where the gallery sees it.
 */
public class ImageCacheUtil {

    /** Whether the picture is already on the device: a local file that exists. */
    public static boolean isCached(String url) {
        if (url == null) {
            return false;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        return path != null && path.startsWith("/") && new File(path).isFile();
    }

    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /** md5 of the URL, with .gif or .jpg. */
    public static String buildFileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return name + (isGifUrl(url) ? ".gif" : ".jpg");
    }

    /** Copies the file to Pictures/dir/name of the app's storage and tells the media scanner. */
    public static boolean saveImage(Context context, File image, String name, String dir) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File folder = new File(base, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        File target = new File(folder, name);
        try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return true;
    }
}

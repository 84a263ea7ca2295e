/*
 * Resolves storage locations: the primary external storage path, a hidden app-named cache folder
 * on it, the app's external cache directory with a hand-built fallback, and the list of mounted
 * volume roots. The disk cache managers use the two cache helpers to choose where their caches
 * live.
 */
package app.launcher;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Returns external storage path if external storage is mounted.
     *
     */

    protected static String getExternalStoragePath() {
        //请确保有 "android.permission.WRITE_EXTERNAL_STORAGE"权限
        String sdCardDir ;
        // Only the MEDIA_MOUNTED state counts, so read-only or missing storage returns null.
        final boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            return sdCardDir;
        }else{
            return null;
        }
    }

    //获取app的Cache目录，如果可用将返回 {外部存储}/.{appName}/
    public static String getAppCachePath( Context context, String appName) {
        // A storage root R and a sanitised name N give R/.N/ with a trailing separator; the result
        // is null when storage isn't mounted.
        String sdcardPath = getExternalStoragePath();
        if (TextUtils.isEmpty(sdcardPath))
            return null;

        String appCachePath = new StringBuilder(sdcardPath)
                .append(File.separator)
                .append(".")
                .append(AssetUtils.sanitizeName(context, appName))
                .append(File.separator)
                .toString();

        // The path is returned only when AssetUtils.createDirectory reports success.
        if (AssetUtils.createDirectory(appCachePath)) {
            return appCachePath;
        }
        return null;
    }

    public static File getExternalCacheDir(Context context) {
        File appCacheDir = null;
        try {
            // Any exception is swallowed so that the hand-built path below is tried.
            appCacheDir = context.getExternalCacheDir();
        } catch (Exception e) {
            // ignore it
        }

        if (appCacheDir == null) {
            // Rebuilds the standard app-specific cache path by hand; nothing creates it here, so
            // it may not exist yet.
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            try {
                appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            } catch (Exception e) {
                // ignore it
            }

        }

        // May still be null if both attempts fail.
        return appCacheDir;
    }

    /**
     * One mounted storage volume that the junk scan walks.
     */
    public static class StorageRoot {
        /**
         * A volume root without a trailing separator, as built by both paths in getStorageRoots.
         */
        public final String path;
        /**
         * True only for volumes found through getExternalFilesDirs; the primary is always added as
         * false.
         */
        public final boolean removable;

        public StorageRoot(String path, boolean removable) {
            this.path = path;
            this.removable = removable;
        }

        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * The primary external storage, when mounted, then each secondary volume the app can see.
     */
    public static List<StorageRoot> getStorageRoots(Context context) {
        List<StorageRoot> roots = new ArrayList<>();
        String primary = getExternalStoragePath();
        if (primary != null) {
            roots.add(new StorageRoot(primary, false));
        }
        // Has one entry per volume; an entry can be null for a volume that is unavailable, hence
        // the null check below.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                // <volume>/Android/data/<package>/files: the volume is four levels up
                String path = dir == null ? null : dir.getAbsolutePath();
                // Trace: a path of /mnt/sd/Android/data/p/files cuts at 7, giving root /mnt/sd.
                // Requiring cut > 0 also rejects a path that starts with the marker and would give
                // an empty root.
                int cut = path == null ? -1 : path.indexOf("/Android/data/");
                if (cut > 0) {
                    String root = path.substring(0, cut);
                    // The primary volume also appears in the array and is skipped here when the
                    // strings match exactly; two secondary entries with the same root would both
                    // be added.
                    if (primary == null || !root.equals(primary)) {
                        roots.add(new StorageRoot(root, true));
                    }
                }
            }
        }
        return roots;
    }
}

/*
 * Static checks that run before a download: external storage state, free space, the download
 * directory and whether the system download provider package is enabled. It also looks up the
 * app's label. checkStorage can show a toast explaining why it returned false, and it uses
 * getAvailableStorage for the space test. The package-manager lookups catch their exceptions and
 * fall back to a default value.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

public class DownloadEnv {

    /**
     * Returns the label of the calling package, or an empty string when the package lookup fails.
     */
    public static String getAppLabel(Context mContext) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
        }
        String applicationName = "";
        if (applicationInfo != null) {
             applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            if (applicationName == null) {
                applicationName = "";
            }
        }
        return applicationName;
    }

    /**
     * Returns false if storage is not mounted or lacks room for fileSize bytes, and shows a toast
     * first when showMsg is true. The shared state gets its own message; every other unmounted
     * state gets the no-card message.
     */
    static public boolean checkStorage(final Context context, boolean showMsg, long fileSize) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            int id = SearchResources.Strings.sdcard_error_no_sdcard;
            if (state.equals(Environment.MEDIA_SHARED)) {
                id = SearchResources.Strings.sdcard_error_unavailable;
            }
            if (showMsg) {
                UiUtils.showToast(context, context.getString(id), Toast.LENGTH_LONG);
            }
            return false;
        }

        // The test is >=, so a file exactly as large as the free space is refused: fileSize
        // 4,096,000 against 4,096,000 available returns false. An unknown length of -1 or 0 passes
        // whenever any space is free.
        if (fileSize >= getAvailableStorage()) {
            int id = SearchResources.Strings.sdcard_error_no_enough_space;
            if (showMsg) {
                UiUtils.showToast(context, context.getString(id), Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    public static long getAvailableStorage() {
        // Measures the volume that holds the primary external storage directory, not internal
        // storage.
        File storageDirectory = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(storageDirectory.getPath());
        long available = 0;

        // Below API 18 the byte-returning StatFs getter is not available, so the result is block
        // size times available blocks, e.g. 4096 × 1000 = 4,096,000 bytes.
        if (Build.VERSION.SDK_INT < 18) {
            long bSize = stat.getBlockSize();
            long avaliableBlocks = stat.getAvailableBlocks();
            available = bSize * avaliableBlocks;
        } else {
            available = stat.getAvailableBytes();
        }
        return available;
    }

    /**
     * Returns true if the public download directory already exists as a directory, and the result
     * of mkdirs if it is missing. Returns false if storage is not mounted or the path exists as a
     * regular file.
     */
    public static boolean ensureDownloadDir(Context context) {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            // The directory name comes from DownloadFileUtils.getDownloadDirName and is resolved
            // under the public external storage root.
            File dir = Environment.getExternalStoragePublicDirectory(DownloadFileUtils.getDownloadDirName(context));
            if (dir != null) {
                if (dir.exists() && dir.isDirectory()) {
                    return true;
                } else if (!dir.exists()) {
                    return dir.mkdirs();
                }
            }
        }
        return false;
    }

    /**
     * The result defaults to true, so a lookup that throws still reports the provider as enabled.
     * Only the three disabled states return false.
     */
    public static boolean isDownloadProviderEnabled(Context context) {
        boolean enable = true;
        try {
            PackageManager pm = context.getPackageManager();
            int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                enable = false;
            }
        } catch (Exception e) {
        }
        return enable;
    }
}

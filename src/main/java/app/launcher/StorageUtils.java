package app.launcher;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    /**
     * Returns external storage path if external storage is mounted.
     *
     */

    protected static String getExternalStoragePath() {
        //请确保有 "android.permission.WRITE_EXTERNAL_STORAGE"权限
        String sdCardDir ;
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
        String sdcardPath = getExternalStoragePath();
        if (TextUtils.isEmpty(sdcardPath))
            return null;

        String appCachePath = new StringBuilder(sdcardPath)
                .append(File.separator)
                .append(".")
                .append(AssetUtils.sanitizeName(context, appName))
                .append(File.separator)
                .toString();

        if (AssetUtils.createDirectory(appCachePath)) {
            return appCachePath;
        }
        return null;
    }

    /**
     * Exceptions are swallowed. The result may be null and is not checked to exist.
     */
    public static File getExternalCacheDir(Context context) {
        File appCacheDir = null;
        try {
            appCacheDir = context.getExternalCacheDir();
        } catch (Exception e) {
            // ignore it
        }

        if (appCacheDir == null) {
            // Fallback path under the external storage root when the system gives no cache dir.
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            try {
                appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            } catch (Exception e) {
                // ignore it
            }

        }

        return appCacheDir;
    }

}

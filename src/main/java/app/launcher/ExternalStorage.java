/*
 * Reports whether primary external storage is mounted and, if it is, how many bytes on it are
 * free.
 */
package app.launcher;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage {

    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        // Only a read-write mount counts, so read-only, removed and unmounted states all give
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            // Any other state counts as unavailable
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    public static long getAvailableExternalSize() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free space is available blocks times block size. For example, 1000 blocks of 4096
            // bytes give 4096000. Both values are long, so the product is computed in long.
            return availableBlocks * blockSize;
        }
        // -1 marks unmounted storage, which keeps it distinct from a mounted volume with 0 bytes
        // free.
        return -1;
    }
}

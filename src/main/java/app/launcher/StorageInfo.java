package app.launcher;

import android.os.Environment;
import android.os.StatFs;

/**
 * Size and free space of the internal data storage, in bytes (0 when it can't be read).
 */
public final class StorageInfo {
    private StorageInfo() {
    }

    public static long getTotal() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFree() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}

package app.launcher;

import android.content.Context;

import java.io.File;

/**
 * Where the call-show videos applied on this device are kept: one file per video id under the
 * app's "call_show" directory.
 */
public class VideoFileStore {

    public static File getVideoFile(Context context, int id) {
        return new File(new File(context.getFilesDir(), "call_show"), id + ".mp4");
    }

    public static File getDestination(Context context, int id) {
        File file = getVideoFile(context, id);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return file;
    }

    public static String getDestinationPath(Context context, int id) {
        return getVideoFile(context, id).getAbsolutePath();
    }

    public static boolean delete(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}

package app.launcher;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a data file from the app's files, the external storage folder of the app, or the assets;
 * null when it is not there.
 */
public class DbStreams {
    public static InputStream openFromFiles(Context context, String name) {
        try {
            return context.openFileInput(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream openFromSdCard(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        try {
            return new FileInputStream(new File(dir, name));
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream openFromAssets(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}

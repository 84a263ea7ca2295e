package app.launcher;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads a binary config file: the copy a config update wrote to the files directory, else the
 * one shipped in the assets; null when there is none.
 */
public final class ConfigFileReader {
    private ConfigFileReader() {
    }

    public static ByteBuffer readBuffer(Context context, String name) {
        File updated = new File(context.getFilesDir(), name);
        try (InputStream in = updated.isFile() ? new FileInputStream(updated) : context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.size() == 0 ? null : ByteBuffer.wrap(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}

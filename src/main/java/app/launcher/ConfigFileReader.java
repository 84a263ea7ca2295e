/*
 * Loads a whole file from the app's files folder into a ByteBuffer sized by the file length, and
 * returns null for a missing path, a directory or a read error.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads a config file kept in the app's files folder; null when it is absent or unreadable.
 */
public class ConfigFileReader {
    public static ByteBuffer readBuffer(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // The loop runs until the array is full or the stream ends early; if the file shrinks
            // meanwhile, the buffer covers only the bytes actually read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return ByteBuffer.wrap(data, 0, read);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
